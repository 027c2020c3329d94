/*
 * Sends requests for posted dynamics (publishing, listing, detail, like, delete, comment, reply
 * and related news) on top of BaseModel's shared calls. Each method builds a fresh Object-valued
 * map and returns the Disposable from HttpUtil.postForStr. loadDynamicList is the only method that
 * picks its endpoint from an argument.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DynamicModel extends BaseModel {
    public Disposable pubDynamic(String text, String imgs, String address, String lng, String lat, int type, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("text", text);
        // imgs is left out when it is null or empty, while address, lng and lat are put as given,
        // even if null.
        if (!TextUtils.isEmpty(imgs))
            params.put("imgs", imgs);
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("type", type);
        return HttpUtil.postForStr("api/life/addLife", params, callback);
    }

    public Disposable loadDynamicList(int type, int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        // The endpoint follows type: 1 goes to lists, 2 goes to followLifeList, and any other
        // value, such as 0 or 3, goes to myLists. type and page are sent in every branch.
        if (type == 1)
            return HttpUtil.postForStr("api/life/lists", params, callback);
        else if (type == 2)
            return HttpUtil.postForStr("api/life/followLifeList", params, callback);
        else
            return HttpUtil.postForStr("api/life/myLists", params, callback);
    }

    public Disposable loadDynamicDesc(String id, int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("life_id", id);
        params.put("page", page);
        return HttpUtil.postForStr("api/life/detail", params, callback);
    }

    public Disposable doLike(String id, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // doLike and doDel send the same single life_id key and differ only in path.
        params.put("life_id", id);
        return HttpUtil.postForStr("api/life/starLife", params, callback);
    }

    public Disposable doDel(String id, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("life_id", id);
        return HttpUtil.postForStr("api/life/delLife", params, callback);
    }

    public Disposable doComment(String id, String content, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("life_id", id);
        // The comment text goes under comment_text here, while doReply sends its text under
        // content.
        params.put("comment_text", content);
        return HttpUtil.postForStr("api/life/comment", params, callback);
    }

    public Disposable doReply(String id, String cid, String rid, String content, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("life_id", id);
        params.put("comment_id", cid);
        // rid is sent under comment_user_id. All four values are put unchecked, so nulls pass
        // through as null values.
        params.put("comment_user_id", rid);
        params.put("content", content);
        return HttpUtil.postForStr("api/life/reply", params, callback);
    }

    public Disposable loadDynamicNews(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        return HttpUtil.postForStr("api/life/getLifeMsgList", params, callback);
    }
}
