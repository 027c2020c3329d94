/*
 * Wraps a single user, exposed read-only through getUser.
 */
package com.belbedor.xinl.mvp.info;

public class DearInfo {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }
}
