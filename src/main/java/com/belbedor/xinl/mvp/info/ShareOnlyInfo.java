/*
 * Holds a nickname and an avatar string, both read-only and null until written.
 */
package com.belbedor.xinl.mvp.info;

public class ShareOnlyInfo {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
