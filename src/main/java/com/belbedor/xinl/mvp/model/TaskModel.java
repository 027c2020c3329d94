/*
 * Requests the task list for a given style, sending the int type boxed as the style value and
 * returning the Disposable from HttpUtil.postForStr.
 */
package com.belbedor.xinl.mvp.model;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class TaskModel {
    public Disposable loginTaskList(int type, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("style", type);
        return HttpUtil.postForStr("api/user/getTaskList", params, callback);
    }
}
