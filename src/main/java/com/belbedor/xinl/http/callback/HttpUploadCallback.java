/*
 * Upload lifecycle callbacks that report progress, give an untyped result, or pass an error code
 * and message.
 */
package com.belbedor.xinl.http.callback;

public interface HttpUploadCallback {

    void inProgress(int progress, long total, long fileSize);

    void onSuccess(Object result);

    void onError(int code, String msg);

    void onStart();

    void onEnd();
}
