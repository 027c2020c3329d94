/*
 * An RxJava Throwable consumer that also accepts errors already wrapped in HttpErrorInfo.
 */
package com.belbedor.xinl.http.callback;

import com.belbedor.xinl.http.HttpErrorInfo;

import io.reactivex.rxjava3.functions.Consumer;

public interface OnError extends Consumer<Throwable> {
    void accept(Throwable throwable) throws Throwable;

    void onError(HttpErrorInfo info) throws Exception;
}
