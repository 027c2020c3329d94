/*
 * Lifecycle callbacks for a typed request, with success overloads for a single result or for a
 * list.
 */
package com.belbedor.xinl.http.callback;

import java.util.List;

public interface HttpDefaultCallback<T> {
    void onSuccess(T result);

    void onSuccess(List<T> resultResult);

    void onError(int code, String msg);

    void onStart();

    void onEnd();
}
