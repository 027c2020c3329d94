/*
 * Single-method callback for signalling that a chat load has finished.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.interfaces;

public interface ChatLoadCallback {
    void loadFinish();
}
