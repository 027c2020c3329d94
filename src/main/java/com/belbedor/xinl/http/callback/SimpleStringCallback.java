/*
 * String-callback base that logs the success result, and the error code with its message, through
 * LogUtil.e, and leaves start and end empty.
 */
package com.belbedor.xinl.http.callback;

import com.tencent.qcloud.tuicore.util.LogUtil;

public class SimpleStringCallback implements HttpStringCallback {


    @Override
    public void onSuccess(Object result) {
        // result is an Object, so the log shows its toString, or "null".
        LogUtil.e("RxHttp-Callback-onSuccess: " + result);
    }
    /**
     * Not part of HttpStringCallback, and onSuccess does not call it.
     */
    protected void onSuccessInner(String result) {
        LogUtil.e("RxHttp-Callback-onSuccess-inner: " + result);
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.e("RxHttp-Callback-onError: " + code + " _ " + msg);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
