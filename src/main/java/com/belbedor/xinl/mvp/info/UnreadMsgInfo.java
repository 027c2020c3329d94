package com.belbedor.xinl.mvp.info;

/**
 * Reply of api/user/getMsgNum for the messages page: unread system messages and the last one's text,
 * unread "likes me / visitors" news and the last one's text.
 */
public class UnreadMsgInfo {
    /**
     * Counts default to 0 and texts to null when missing, so "no unread" and "absent" look the
     * same.
     */
    private int sys_num;
    private String sys_msg;
    private int love_num;
    private String love_msg;

    public int getSys_num() {
        return sys_num;
    }

    public String getSys_msg() {
        return sys_msg;
    }

    public int getLove_num() {
        return love_num;
    }

    public String getLove_msg() {
        return love_msg;
    }
}
