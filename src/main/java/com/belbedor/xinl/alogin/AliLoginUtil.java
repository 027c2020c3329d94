/*
 * Wraps the one-key phone-number auth SDK. init builds the token listener, gets the helper, sets
 * the SDK secret and creates the UI config. oneKeyLogin then configures the auth page and requests
 * a token. init must run before oneKeyLogin, because oneKeyLogin reuses mTokenResultListener and
 * mUIConfig, and mUIConfig would otherwise be null. The listener turns result codes into
 * AliLoginCallback calls and detaches itself after a token or a failure.
 */
package com.belbedor.xinl.alogin;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.qcloud.tuicore.util.LogUtil;

public class AliLoginUtil {
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;

    private BaseUIConfig mUIConfig;
    private final String key = "YOUR_ALI_AUTH_SDK_SECRET";
    private String own = " - AliLoginUtil - ";

    public void init(Activity activity, final AliLoginCallback callback) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // This code only logs and leaves the listener attached, so a later 600000
                    // result is still handled.
                    if ("600001".equals(ret.getCode())) {
                        LogUtil.d(own + "唤起授权页成功");
                    }
                    if ("600000".equals(ret.getCode())) {
                        LogUtil.d(own + "获取token成功");
                        if (callback != null) callback.onSuccess(ret.getToken());
                        // Clearing the listener after delivering the token keeps later SDK results
                        // from reaching the callback.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                LogUtil.d(own + "ALogin-TokenFailed：" + s);
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // 700000 goes to onErr and any other parsed code goes to onChange. If parsing
                    // throws, neither callback runs, but the page is still closed and the listener
                    // cleared.
                    if ("700000".equals(ret.getCode())) {
                        if (callback != null) callback.onErr();
                    } else {
                        if (callback != null) callback.onChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);// 用于诊断
        mPhoneNumberAuthHelper.setAuthSDKInfo(key);
        mUIConfig = BaseUIConfig.init(0, activity, mPhoneNumberAuthHelper);
    }

    public void oneKeyLogin(Activity mActivity) {
        // The helper is fetched again, this time with the application context instead of the
        // activity passed to init.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity.getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable(); // 检查sdk环境是否满足条件
        mUIConfig.configAuthPage();
        mPhoneNumberAuthHelper.userControlAuthPageCancel();// 禁止sdk处理物理返回键，交由接入方处理
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        // The second argument is the timeout in milliseconds.
        mPhoneNumberAuthHelper.getLoginToken(mActivity, 5000);
    }

    public void doResume() {
        if (mUIConfig != null) {
            mUIConfig.onResume();
        }
    }

    /**
     * 关闭登录框
     */
    public void quit() {
        // Before init has run the helper is null, so quit does nothing.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }
}
