/*
 * No-op base for HttpDefaultCallback, so subclasses override only the events they need; every
 * method here, including both onSuccess overloads, does nothing.
 */
package com.belbedor.xinl.http.callback;

import java.util.List;

public class SimpleDefaultCallback<T> implements HttpDefaultCallback<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onSuccess(List<T> resultResult) {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
