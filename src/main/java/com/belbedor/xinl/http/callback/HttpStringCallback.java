/*
 * Request callbacks that receive an untyped result, or an error code and message.
 */
package com.belbedor.xinl.http.callback;

public interface HttpStringCallback {
    void onSuccess(Object result);

    void onError(int code, String msg);

    void onStart();

    void onEnd();
}
