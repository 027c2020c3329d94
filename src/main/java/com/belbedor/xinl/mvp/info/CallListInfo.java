package com.belbedor.xinl.mvp.info;

/**
 * One call record; style 2 is a video call, any other an audio call.
 */
public class CallListInfo {
    private UserInfo to_user;
    private String showTime;
    private int is_line;
    /**
     * 2 means video; any other value means audio.
     */
    private int style;
    /**
     * Durations are kept per kind; style decides which one applies.
     */
    private int video_time;
    private int sound_time;

    public UserInfo getTo_user() {
        return to_user;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getIs_line() {
        return is_line;
    }

    public int getStyle() {
        return style;
    }

    public int getVideo_time() {
        return video_time;
    }

    public int getSound_time() {
        return sound_time;
    }
}
