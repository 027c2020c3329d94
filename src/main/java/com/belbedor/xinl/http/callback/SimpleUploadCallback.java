/*
 * Upload-callback base that logs the result and any error code and message through LogUtil.e;
 * progress, start and end are empty.
 */
package com.belbedor.xinl.http.callback;

import com.tencent.qcloud.tuicore.util.LogUtil;

public class SimpleUploadCallback implements HttpUploadCallback {


    @Override
    public void inProgress(int progress, long total, long fileSize) {
    }

    @Override
    public void onSuccess(Object result) {
        LogUtil.e("RxHttp-Callback-onSuccess: " + result);
    }

    @Override
    public void onError(int code, String msg) {
        // For example, code 500 with msg "fail" logs "RxHttp-Callback-onError: 500 _ fail".
        LogUtil.e("RxHttp-Callback-onError: " + code + " _ " + msg);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
