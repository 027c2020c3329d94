// Stand-in for Ali one-key login's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth). There is no carrier
// gateway here: the SIM's number comes from the system property xinl.simNumber. Without it getLoginToken
// fails with 600007 (no SIM card); with it the token is "sim:<number>", which the stand-in server's
// api/user/oneMobileLog takes for that number. Results reach the listener on the main thread as JSON.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    public static final String SIM_NUMBER_PROPERTY = "xinl.simNumber";
    private static PhoneNumberAuthHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Reporter mReporter = new Reporter();
    private TokenResultListener mListener;
    private AuthUIControlClickListener mUIClickListener;
    private AuthUIConfig mUIConfig;
    private AuthRegisterXmlConfig mXmlConfig;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) sInstance = new PhoneNumberAuthHelper();
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public Reporter getReporter() {
        return mReporter;
    }

    /**
     * The secret is ignored in this stub; the Ali SDK needs it to authenticate the app.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(System.getProperty(SIM_NUMBER_PROPERTY));
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mUIClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    /**
     * The timeout is ignored and no auth page opens here, unlike the Ali SDK, which shows its auth
     * page first.
     */
    public void getLoginToken(Context context, int timeout) {
        String number = System.getProperty(SIM_NUMBER_PROPERTY);
        if (TextUtils.isEmpty(number)) {
            deliver(false, result("600007", "未检测到sim卡", null));
        } else {
            deliver(true, result("600000", "获取token成功", "sim:" + number));
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void deliver(final boolean success, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when it runs: a listener dropped in the meantime gets nothing.
                TokenResultListener listener = mListener;
                if (listener == null) return;
                if (success) listener.onTokenSuccess(json);
                else listener.onTokenFailed(json);
            }
        });
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) object.put("token", token);
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Diagnostic logging switch. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
