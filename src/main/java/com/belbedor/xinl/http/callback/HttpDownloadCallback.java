/*
 * Download lifecycle callbacks that report progress, give the saved file path on success, or pass
 * the raw Throwable on error.
 */
package com.belbedor.xinl.http.callback;

public interface HttpDownloadCallback {
    void inProgress(int progress, long total, long fileSize);

    void onSuccess(String filePath);

    void onError(Throwable throwable);

    void onStart();

    void onEnd();
}
