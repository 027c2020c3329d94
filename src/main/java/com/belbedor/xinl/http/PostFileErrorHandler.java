/*
 * Follows the same error path as the string handlers, but for HttpUploadCallback. The Throwable
 * given to accept becomes an HttpErrorInfo in OnErrorDefaults, and onError forwards it with the
 * callback to HttpUtil._lambda$postFile$25.
 */
package com.belbedor.xinl.http;

import com.belbedor.xinl.http.callback.HttpUploadCallback;
import com.belbedor.xinl.http.callback.OnError;
import com.belbedor.xinl.http.callback.OnErrorDefaults;

public final class PostFileErrorHandler implements OnError {
    public final HttpUploadCallback callback;

    public PostFileErrorHandler(HttpUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Throwable {
        OnErrorDefaults.defaultAccept(this, throwable);
    }

    @Override
    public final void onError(HttpErrorInfo info) throws Exception {
        HttpUtil._lambda$postFile$25(callback, info);
    }
}
