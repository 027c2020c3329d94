/*
 * Data holder for one task entry: an id, a title, content, a type code, two counts totalNum and
 * finishNum, and an isFinish value.
 */
package com.belbedor.xinl.mvp.info;

public class AppTaskInfo {
    /**
     * id is read-only; every other field here also has a setter.
     */
    private int id;
    private String title;
    private String content;
    private int type;
    private int totalNum;
    private int finishNum;
    /**
     * isFinish is stored as an int, not a boolean, and this class gives its values no meaning.
     */
    private int isFinish;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
