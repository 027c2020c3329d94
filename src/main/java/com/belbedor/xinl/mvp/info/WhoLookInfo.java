/*
 * Pairs a UserInfo with a time string, both read only through getters.
 */
package com.belbedor.xinl.mvp.info;

public class WhoLookInfo {
    private UserInfo user;
    private String time;

    public UserInfo getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }
}
