/*
 * One VIP package with an id, a title, tips, an int content, a money string, a save_money string
 * and a select flag. Every field except id and save_money is writable.
 */
package com.belbedor.xinl.mvp.info;

public class VipGoodsInfo {
    private int id;
    private String title;
    private String tips;
    /**
     * content is an int, so it holds a number rather than text.
     */
    private int content;
    private String money;
    private String save_money;
    /**
     * select starts false for each package.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSave_money() {
        return save_money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
