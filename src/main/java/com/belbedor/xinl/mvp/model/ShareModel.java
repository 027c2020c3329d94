/*
 * Adds four invite and download requests with no parameters to BaseModel's shared calls. Each
 * passes null as the map to HttpUtil.postForStr, returns its Disposable and holds no state.
 */
package com.belbedor.xinl.mvp.model;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

public class ShareModel extends BaseModel {
    public Disposable loadShareBanner(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getInviteLog", null, callback);
    }

    public Disposable loadShareData(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getInviteIndex", null, callback);
    }

    public Disposable loadShareOnlyData(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getInviteList", null, callback);
    }

    public Disposable loadShareUrl(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getDownloadRes", null, callback);
    }
}
