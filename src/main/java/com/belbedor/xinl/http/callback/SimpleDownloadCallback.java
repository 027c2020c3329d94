/*
 * Download callback base that only logs: success and error are written through LogUtil.e, while
 * progress, start and end do nothing.
 */
package com.belbedor.xinl.http.callback;

import com.tencent.qcloud.tuicore.util.LogUtil;

public class SimpleDownloadCallback implements HttpDownloadCallback {
    @Override
    public void inProgress(int progress, long total, long fileSize) {
    }

    @Override
    public void onSuccess(String filePath) {
        LogUtil.e("RxHttp-Callback-onSuccess: " + filePath);
    }

    @Override
    public void onError(Throwable throwable) {
        // getMessage may return null, which the string concatenation prints as "null".
        LogUtil.e("RxHttp-Callback-onError: " + throwable.getMessage());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
