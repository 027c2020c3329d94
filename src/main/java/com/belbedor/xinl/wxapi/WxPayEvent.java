/*
 * Empty marker event that WXPayEntryActivity posts on EventBus when a payment returns errCode 0.
 */
package com.belbedor.xinl.wxapi;

/*
 * EventBus消息
 * */
public class WxPayEvent {
    public WxPayEvent() {
    }
}
