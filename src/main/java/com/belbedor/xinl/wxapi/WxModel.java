/*
 * Builds parameter maps for WeChat-related requests and hands them to HttpUtil. Each method
 * returns HttpUtil's Disposable so the caller can cancel the request. getAccessToken sends a GET
 * to the WeChat token endpoint, and loginWx sends a POST to the app's own relative wechatLogin
 * path.
 */
package com.belbedor.xinl.wxapi;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class WxModel {

    public Disposable getAccessToken(String code, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", WConstant.WE_CHAT_APPID);
        map.put("secret", WConstant.WE_CHAT_SECRET);
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        // These are the same four parameters that WXEntryActivity.getAccessToken builds into its
        // query string by hand.
        return HttpUtil.getForStr(WConstant.Get_Access_Token, map, callback);
    }

    public Disposable loginWx(String openid, String nick, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);//微信openId
        map.put("openname", nick);//微信昵称
        map.put("platform", "wechat");
        // The path is relative, so HttpUtil must supply the base address.
        return HttpUtil.postForStr("api/user/wechatLogin", map, callback);
    }

}
