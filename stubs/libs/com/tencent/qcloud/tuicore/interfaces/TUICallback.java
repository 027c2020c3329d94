// Stand-in for TUICore's TUICallback (TUICore is replaced by a small in-process one).
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
