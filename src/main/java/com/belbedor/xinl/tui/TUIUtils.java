/*
 * Static entry points to the Tencent IM SDK. The lifecycle methods forward straight to TUILogin,
 * initBuildInformation reports the device to the SDK, and startMyChat opens the one-to-one chat
 * screen. Call init before login.
 */
package com.belbedor.xinl.tui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯IM入口：初始化、登录、退出，打开聊天页
 */
public class TUIUtils {

    private static final String own = " - TUIUtils - ";

    /**
     * 把机型信息告诉IM
     */
    public static void initBuildInformation() {
        JSONObject buildInfo = new JSONObject();
        // A JSONException only logs, and the fields put so far are still sent.
        try {
            buildInfo.put("buildBrand", Build.BRAND);
            buildInfo.put("buildManufacturer", Build.MANUFACTURER);
            buildInfo.put("buildModel", Build.MODEL);
            buildInfo.put("buildVersionRelease", Build.VERSION.RELEASE);
            buildInfo.put("buildVersionSDKInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            LogUtil.e(own + "buildInfo: " + e);
        }
        // Passed through the SDK's experimental API under the command name setBuildInfo; the
        // result is only logged.
        V2TIMManager.getInstance().callExperimentalAPI("setBuildInfo", buildInfo.toString(), new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d(own + "setBuildInfo success");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + "setBuildInfo code:" + code + " desc:" + desc);
            }
        });
    }

    public static void init(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        TUILogin.init(context, sdkAppId, config, listener);
    }

    /**
     * userSig is passed through unchanged, and the outcome arrives in callback.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        TUILogin.login(context, sdkAppId, userId, userSig, callback);
    }

    /**
     * callback 可为 null
     */
    public static void logout(TUICallback callback) {
        TUILogin.logout(callback);
    }

    public static void unInit() {
        TUILogin.unInit();
    }

    /**
     * 打开和 uid 的单聊
     */
    public static void startMyChat(Context context, String uid, String nick) {
        // No new-task flag is added, so context should be an Activity.
        Intent intent = new Intent(context, MyChatAct.class);
        // The extras name the conversation as C2C, with uid as its id and nick as its display
        // name.
        intent.putExtra("chatType", V2TIMConversation.V2TIM_C2C);
        intent.putExtra("chatId", uid);
        intent.putExtra("chatName", nick);
        context.startActivity(intent);
    }
}
