/*
 * Sends gift calls: the gift list, the user's own gifts, sending a gift, and doBb. The class does
 * not extend BaseModel. Each method passes null or a new map to HttpUtil.postForStr and returns
 * its Disposable.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GiftModel {
    public Disposable loadGiftList(int type, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // Any type of -1 or below sends an empty map rather than null, with no style key.
        if (type > -1)
            params.put("style", type);
        return HttpUtil.postForStr("api/gift/getGiftList", params, callback);
    }

    public Disposable loadGiftMeList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/gift/getMyGiftList", null, callback);
    }

    public Disposable sendGift(String uid, String gId, int number, String mId, String qiuId, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("to_user_id", uid);
        params.put("gift_id", gId);
        params.put("style", number);
        // The keys depend on the inputs: number 2 adds user_gift_id, and a non-empty qiuId adds
        // user_ask_id. For example, number 1 with qiuId "" sends only to_user_id, gift_id and
        // style.
        if (number == 2)
            params.put("user_gift_id", mId);
        if (!TextUtils.isEmpty(qiuId))
            params.put("user_ask_id", qiuId);
        return HttpUtil.postForStr("api/gift/sendGift", params, callback);
    }

    public Disposable doBb(String uid, String id, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("express_user_id", uid);
        if (!TextUtils.isEmpty(id))
            params.put("user_ask_id", id);
        return HttpUtil.postForStr("api/user/userExpress", params, callback);
    }
}
