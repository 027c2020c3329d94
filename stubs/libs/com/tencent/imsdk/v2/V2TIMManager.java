// Stand-in for the Tencent IM SDK's V2TIMManager (the SDK version used is not served and the IM service
// can't be reached): one in-process IM for the whole process that logs users in, keeps their profiles,
// and hands out the message and conversation managers. Callbacks run at once on the caller's thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class V2TIMManager {

    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_USER_SIG_INVALID = 70003;
    public static final int ERR_USER_NOT_FOUND = 70107;

    /**
     * 签名规则，发签名的一方（stand-in 服务器的 api/user/getSign）按同样规则计算：
     * "sig:" + userId + ":" + hex(HmacSHA256(key = SIG_KEY, data = userId))，hex 为小写。
     */
    public static final String SIG_KEY = "xinl-im-secret";

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    // the whole IM's state: kept for the process, whoever is logged in
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private static final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private static boolean inited;
    private static String loginUser;
    private static String buildInfo;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /** Any sdkAppId is taken (the app gives 0). */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        inited = true;
        return true;
    }

    public void unInitSDK() {
        inited = false;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!inited) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(userID) || !sign(userID).equals(userSig)) {
            callback.onError(ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        synchronized (V2TIMManager.class) {
            loginUser = userID;
            if (!profiles.containsKey(userID)) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.userID = userID;
                profiles.put(userID, info);
            }
        }
        for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Sets the logged-in user's nickname and/or avatar; fields left null stay as they were. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (V2TIMManager.class) {
            V2TIMUserFullInfo self = profiles.get(loginUser);
            if (info.nickName != null) self.nickName = info.nickName;
            if (info.faceUrl != null) self.faceUrl = info.faceUrl;
        }
        if (callback != null) callback.onSuccess();
    }

    /** Profiles of the users that have logged in to the IM; ids never seen are left out. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            for (String id : userIDList) {
                V2TIMUserFullInfo info = profiles.get(id);
                if (info == null) continue;
                V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
                copy.userID = info.userID;
                copy.nickName = info.nickName;
                copy.faceUrl = info.faceUrl;
                list.add(copy);
            }
        }
        if (list.isEmpty()) {
            callback.onError(ERR_USER_NOT_FOUND, "user not found: " + userIDList);
        } else {
            callback.onSuccess(list);
        }
    }

    /** Only "setBuildInfo" (the device's build description, kept as given) is known. */
    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if ("setBuildInfo".equals(api)) {
            buildInfo = String.valueOf(param);
            if (callback != null) callback.onSuccess(null);
        } else if (callback != null) {
            callback.onError(ERR_INVALID_PARAMETERS, "unknown api: " + api);
        }
    }

    static String sign(String userID) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIG_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder("sig:").append(userID).append(':');
            for (byte b : mac.doFinal(userID.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
