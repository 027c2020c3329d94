// Stand-in for the Tencent IM SDK's V2TIMSDKListener (in-process IM): connection events.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    /** 登录成功后回调 */
    public void onConnectSuccess() {
    }

    /** 同一账号在别处登录（进程内 IM 不会发生） */
    public void onKickedOffline() {
    }

    /** 签名过期（进程内签名不过期） */
    public void onUserSigExpired() {
    }
}
