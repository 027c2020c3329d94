/*
 * Loads question categories and a filtered question list from the server, returning the Disposable
 * from HttpUtil.postForStr.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HelpModel {
    public Disposable loadQuestionType(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getProblemCat", null, callback);
    }

    public Disposable loadQuestionList(String id, String name, String key, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        // Each filter is optional and skipped when null or empty. name is sent as style and key is
        // sent as name; with all three empty, the map goes out empty.
        if (!TextUtils.isEmpty(id))
            params.put("problem_cat_id", id);
        if (!TextUtils.isEmpty(name))
            params.put("style", name);
        if (!TextUtils.isEmpty(key))
            params.put("name", key);
        return HttpUtil.postForStr("api/index/getProblemList", params, callback);
    }
}
