/*
 * Parsed from the wechatLogin reply; doLogin reads only is_phone, where 0 sends the user to phone
 * binding.
 */
package com.belbedor.xinl.wxapi;

import com.belbedor.xinl.mvp.info.UserInfo;

public class WxLoginInfo {
    private int is_phone;
    /**
     * doLogin never reads this nested object; it parses UserInfo from the reply's top level
     * instead.
     */
    private UserInfo userinfo;

    public int getIs_phone() {
        return is_phone;
    }

    public void setIs_phone(int is_phone) {
        this.is_phone = is_phone;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
