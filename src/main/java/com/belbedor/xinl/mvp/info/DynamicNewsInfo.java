/*
 * Read-only record of one comment notice: the post's id, the commenter's nickname and avatar, the
 * comment text, its display time and a nested summary of the post.
 */
package com.belbedor.xinl.mvp.info;

/**
 * A comment on one of my dynamics; lifes is that dynamic (imgs is a comma-separated string).
 */
public class DynamicNewsInfo {
    private long life_id;
    private String comment_nickname;
    private String comment_avatar;
    private String text;
    private String createtime_text;
    private InnerInfo lifes;

    public long getLife_id() {
        return life_id;
    }

    public String getComment_nickname() {
        return comment_nickname;
    }

    public String getComment_avatar() {
        return comment_avatar;
    }

    public String getText() {
        return text;
    }

    public String getCreatetime_text() {
        return createtime_text;
    }

    public InnerInfo getLifes() {
        return lifes;
    }

    public static class InnerInfo {
        private int type;
        /**
         * imgs stays a single string here, unlike the list in DynamicInfo, and this class does not
         * split it.
         */
        private String imgs;
        private String text;

        public int getType() {
            return type;
        }

        public String getImgs() {
            return imgs;
        }

        public String getText() {
            return text;
        }
    }
}
