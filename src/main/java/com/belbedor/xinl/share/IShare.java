package com.belbedor.xinl.share;

import android.app.Activity;

/**
 * Implemented once per share target.
 */
public interface IShare {
    /**
     * 用于具体分享实现
     *
     * @param activity
     * @param shareUrl
     */
    void share(Activity activity, ShareUrl shareUrl);
}
