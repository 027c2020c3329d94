/*
 * Adds chat, call and matching requests on top of BaseModel, whose shared calls it inherits. Each
 * method either passes null (matchFuqi) or a new HashMap to HttpUtil.postForStr and returns the
 * Disposable. Int values such as page and style are boxed as Integer. Nothing here links
 * beforeChat to a later afterChat; each call stands alone.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChatModel extends BaseModel {

    public Disposable matchFuqi(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/manWifeMarry", null, callback);
    }

    public Disposable helloSet(String text, String url, String time, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        // All three values are put unchecked, so a null text, url or time is stored as a null
        // value.
        params.put("text", text);
        params.put("mp3", url);
        params.put("second", time);
        return HttpUtil.postForStr("api/user/setCall", params, callback);
    }

    public Disposable sysMsgList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // page is an int, boxed to Integer in the Object-valued map, unlike the String-valued map
        // in helloSet.
        params.put("page", page);
        return HttpUtil.postForStr("api/user/getSysMsgList", params, callback);
    }

    public Disposable loadDearList(String style, String order, int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("style", style);
        params.put("order", order);
        params.put("page", page);
        return HttpUtil.postForStr("api/user/getFollowTemperatureList", params, callback);
    }

    public Disposable loadChatList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        return HttpUtil.postForStr("api/gift/getVideoLog", params, callback);
    }

    public Disposable chatQiu(String uid, int number, String gid, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("to_user_id", uid);
        params.put("style", number);
        // gift_id is sent only when number is 2. With number 1 the map holds just to_user_id and
        // style, and gid is ignored.
        if (number == 2)
            params.put("gift_id", gid);
        return HttpUtil.postForStr("api/gift/askSendGift", params, callback);
    }

    public Disposable beforeChat(int type, String uid, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("style", type);
        params.put("to_user_id", uid);
        return HttpUtil.postForStr("api/gift/chatStart", params, callback);
    }

    public Disposable afterChat(int type, String uid, String time, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("style", type);
        params.put("to_user_id", uid);
        // time is optional: a null or empty string drops the key, so the request carries only
        // style and to_user_id.
        if (!TextUtils.isEmpty(time))
            params.put("time", time);
        return HttpUtil.postForStr("api/gift/chatEnd", params, callback);
    }

    public Disposable calling(String id, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("sound_video_log_id", id);
        return HttpUtil.postForStr("api/gift/videoMoney", params, callback);
    }
}
