/*
 * Pairs a matched user with a chat id string; both are read-only and null until set.
 */
package com.belbedor.xinl.mvp.info;

public class MatchInfo {
    private UserInfo user_res;
    private String chatId;

    public UserInfo getUser_res() {
        return user_res;
    }

    public String getChatId() {
        return chatId;
    }
}
