/*
 * Turns an RxJava error into a call on HttpUtil._lambda$getForStr$3. accept goes through
 * OnErrorDefaults, which wraps the Throwable in a new HttpErrorInfo and calls back onError with
 * the callback captured at construction.
 */
package com.belbedor.xinl.http;

import com.belbedor.xinl.http.callback.HttpStringCallback;
import com.belbedor.xinl.http.callback.OnError;
import com.belbedor.xinl.http.callback.OnErrorDefaults;

public final class GetForStrErrorHandler2 implements OnError {
    public final HttpStringCallback callback;

    public GetForStrErrorHandler2(HttpStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Throwable {
        OnErrorDefaults.defaultAccept(this, throwable);
    }

    @Override
    public final void onError(HttpErrorInfo info) throws Exception {
        HttpUtil._lambda$getForStr$3(callback, info);
    }
}
