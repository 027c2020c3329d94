/*
 * Wraps a single user, exposed read-only through getUser.
 */
package com.belbedor.xinl.mvp.info;

public class BlackInfo {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }
}
