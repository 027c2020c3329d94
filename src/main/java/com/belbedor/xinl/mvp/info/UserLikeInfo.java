/*
 * Represents a tag group with an id, a name, totalNum and selectNum counts, and a list of
 * InnerInfo tags, each with an id, a name and a select flag. Every field is writable, and nothing
 * in the class recomputes selectNum from the tags' select flags; each changes only through its own
 * setter. For example, calling setSelect(true) on one tag leaves selectNum unchanged until
 * setSelectNum is called.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * A tag group and its tags; selectNum and select are local state.
 */
public class UserLikeInfo {
    private int id;
    private String name;
    /**
     * totalNum is stored rather than computed, so it need not equal the size of infoList.
     */
    private int totalNum;
    private int selectNum;
    private List<InnerInfo> infoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public List<InnerInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InnerInfo> infoList) {
        this.infoList = infoList;
    }

    /**
     * UserInfo reuses this type for its nature, habitus and characteristic tag lists.
     */
    public static class InnerInfo {
        private int id;
        private String name;
        /**
         * Starts false, so a freshly built tag is unselected.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
