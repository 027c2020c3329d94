/*
 * Shared accept logic for OnError: the Throwable overload wraps the error and calls onError, while
 * the Object overload casts and re-enters accept.
 */
package com.belbedor.xinl.http.callback;

import com.belbedor.xinl.http.HttpErrorInfo;

public final class OnErrorDefaults {
    public static void defaultAccept(OnError self, Object object) throws Throwable {
        self.accept((Throwable) object);
    }

    /**
     * The handlers pass a static Throwable, so Java picks this overload and accept does not loop
     * back into itself.
     */
    public static void defaultAccept(OnError self, Throwable throwable) throws Throwable {
        self.onError(new HttpErrorInfo(throwable));
    }
}
