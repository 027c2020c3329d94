/*
 * Posted on EventBus after a login with a bound phone; flag is true when the server's is_nickname
 * is 1.
 */
package com.belbedor.xinl.wxapi;

public class WxLoginEvent {
    private boolean flag;

    public WxLoginEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
