/*
 * Sets up the full-screen portrait one-click login page for the phone-number auth SDK held in
 * mAuthHelper. configAuthPage first installs a click listener that turns SDK UI event codes into
 * logs, a toast or closing the page. It then drops earlier custom view registrations, picks a
 * screen orientation, builds an AuthUIConfig and hands it to the helper. mAuthHelper, mActivity
 * and mContext are inherited from BaseUIConfig, which receives them in the constructor.
 */
package com.belbedor.xinl.alogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class FullPortConfig extends BaseUIConfig {

    /**
     * Log tag used by every Log.e call in the click listener below.
     */
    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObject stays null when the payload is empty. A payload that fails to parse
                // becomes an empty object, so optBoolean then gives false and optString gives an
                // empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // The three back-related codes (700000, 700010, 700011) quit the SDK login page
                // before finishing the host activity; the other codes only log or show a toast.
                switch (code) {
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700002":
                        // If isChecked is missing or false, the privacy checkbox was not ticked
                        // when login was pressed, so the user is told to accept the terms.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Clears custom XML and view registrations left on the shared helper, so only this
        // config's settings apply to the page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Sensor-driven portrait by default; on API 26 exactly it switches to
        // SCREEN_ORIENTATION_BEHIND. The same value goes to both updateScreenSize and
        // setScreenOrientation, so the two agree.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(screenOrientation);
        // setLogBtnToastHidden(true) turns off the SDK's own toast for an unchecked login click,
        // leaving the 700002 branch above to show one. The background, logo and login-button
        // images are named by resource name strings.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne("心秀聊用户协议", "https://test.h5.app.example/user")
                .setAppPrivacyTwo("隐私政策", "https://www.baidu.com")
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#FF243E"))
                .setSwitchAccHidden(false)
                .setLogBtnToastHidden(true)
                //导航栏配置--------
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setStatusBarColor(Color.parseColor("#FFFFFF"))
                .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))
                .setLightColor(true)
                .setBottomNavColor(0x00000000)
                .setWebNavTextSizeDp(20)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("bg_login_click")
                .setScreenOrientation(screenOrientation)
                .create();

        mAuthHelper.setAuthUIConfig(authUIConfig);
    }

}
