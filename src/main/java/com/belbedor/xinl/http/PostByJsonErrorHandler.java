/*
 * Error consumer for the string callback given at construction. Each accept call becomes one
 * HttpErrorInfo through OnErrorDefaults, and onError then forwards it with that callback to
 * HttpUtil._lambda$postByJson$15.
 */
package com.belbedor.xinl.http;

import com.belbedor.xinl.http.callback.HttpStringCallback;
import com.belbedor.xinl.http.callback.OnError;
import com.belbedor.xinl.http.callback.OnErrorDefaults;

public final class PostByJsonErrorHandler implements OnError {
    public final HttpStringCallback callback;

    /**
     * The callback is stored as given and is handed on unchanged with every error.
     */
    public PostByJsonErrorHandler(HttpStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Throwable {
        OnErrorDefaults.defaultAccept(this, throwable);
    }

    @Override
    public final void onError(HttpErrorInfo info) throws Exception {
        HttpUtil._lambda$postByJson$15(callback, info);
    }
}
