/*
 * Links a user_id to a followed user, holding both the followed UserInfo and its follow_user_id;
 * all fields are read-only.
 */
package com.belbedor.xinl.mvp.info;

public class MyCareInfo {
    private UserInfo follow_user;
    private long follow_user_id;
    private long user_id;

    public UserInfo getFollow_user() {
        return follow_user;
    }

    public long getFollow_user_id() {
        return follow_user_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
