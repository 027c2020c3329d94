/*
 * Single callback with onSuccess only, taking no arguments and offering no failure method.
 */
package com.tencent.qcloud.tuikit.tuichat.zz;

public interface ZZSendCallback {

    void onSuccess();
}
