/*
 * Models a question with an id, a name and a list of choices, where each InnerInfo choice carries
 * its own id, name and select flag. Every field has a getter and a setter, so a screen can rebuild
 * or edit the list freely.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * A profile question and its choices; select is local state.
 */
public class MsgAskInfo {
    private int id;
    private String name;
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

    public List<InnerInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InnerInfo> infoList) {
        this.infoList = infoList;
    }

    /**
     * UserInfo reuses this type for its hope_tags_ids list.
     */
    public static class InnerInfo {
        private int id;
        private String name;
        /**
         * Defaults to false, so every choice starts unselected until setSelect is called.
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
