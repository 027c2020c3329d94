/*
 * Routes upload errors to HttpUtil._lambda$postFileByUri$30. accept hands the Throwable to
 * OnErrorDefaults, which wraps it in an HttpErrorInfo and calls onError, and onError passes that
 * info along with the stored HttpUploadCallback.
 */
package com.belbedor.xinl.http;

import com.belbedor.xinl.http.callback.HttpUploadCallback;
import com.belbedor.xinl.http.callback.OnError;
import com.belbedor.xinl.http.callback.OnErrorDefaults;

public final class PostFileByUriErrorHandler implements OnError {
    public final HttpUploadCallback callback;

    public PostFileByUriErrorHandler(HttpUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Throwable {
        OnErrorDefaults.defaultAccept(this, throwable);
    }

    @Override
    public final void onError(HttpErrorInfo info) throws Exception {
        HttpUtil._lambda$postFileByUri$30(callback, info);
    }
}
