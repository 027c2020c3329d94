/*
 * Sets up the one-key login auth page from a custom XML layout. configAuthPage first installs a
 * click listener that maps the SDK's UI event codes to actions. It then replaces earlier XML and
 * view registrations with the act_login_ali layout, whose other-login button opens LoginPwAct.
 * Finally it applies colours, offsets, privacy links and orientation through AuthUIConfig. It uses
 * mAuthHelper, mActivity and mContext inherited from BaseUIConfig. AliLoginUtil.oneKeyLogin calls
 * configAuthPage on its BaseUIConfig before requesting the token.
 */
package com.belbedor.xinl.alogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权页自定义配置: 采用全自定义xml布局的方式自定义授权页面
 */

public class CustomXmlConfig extends BaseUIConfig {

    private final String TAG = "CustomXmlConfig";

    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty payload leaves jsonObject null. Malformed JSON yields an empty object,
                // whose opt calls return false or an empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException ignored) {
                    jsonObject = new JSONObject();
                }
                // 700000, 700010 and 700011 all close the auth page and finish mActivity. Per
                // their log text, the last two arrive because userControlAuthPageCancel handed
                // back-button handling to this listener, which AliLoginUtil.oneKeyLogin calls.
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
                        // The toast shows when isChecked is false or missing, because optBoolean
                        // returns false for an absent key.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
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

        // Clearing earlier registrations first means each call starts from no registered layout or
        // custom views before adding its own.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();


        // On API level 26 the page uses SCREEN_ORIENTATION_BEHIND. Every other level gets
        // sensor-driven portrait.
        int screenOrientation = Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.act_login_ali, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        // findViewById is the delegate's lookup inside the inflated layout. The
                        // button opens LoginPwAct without closing the auth page or finishing
                        // mActivity.
                        findViewById(R.id.btn_login_other).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.startActivity(new Intent(mActivity, LoginPwAct.class));
                            }
                        });
                    }
                })
                .build());


        // The builder keeps the last value set for each property. setNumberSizeDp ends at 20
        // rather than 22, setNumberColor at black rather than #222222, and
        // setWebViewStatusBarColor at 0 rather than white. The Y offsets 200, 234, 270 and 325
        // stack the number, slogan, login button and privacy text from top to bottom.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setWebNavColor(Color.parseColor("#FFFFFF"))
                .setWebNavTextColor(Color.parseColor("#000000"))
                .setWebNavReturnImgPath("title_back_black")
                .setStatusBarHidden(true)
                .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))
                .setNavHidden(true) //隐藏导航栏
                .setLogoHidden(true)
                .setNumberSizeDp(22)
                .setNumFieldOffsetY(200)
                .setNumberColor(Color.parseColor("#222222"))
                .setSloganHidden(false)
                .setSloganTextSizeDp(11)
                .setSloganTextColor(Color.parseColor("#666666"))
                .setSloganOffsetY(234)
                .setLogBtnHeight(43)
                .setLogBtnTextSizeDp(15)
                .setLogBtnOffsetY(270)
                .setPrivacyOffsetY(325)
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("心秀聊用户协议", HttpUrl.H5_Url_Service1)
                .setAppPrivacyTwo("隐私政策", HttpUrl.H5_Url_Service2)
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#FF243E"))
                .setUncheckedImgPath("service_check_no")
                .setCheckedImgPath("service_check_ok")
                .setLogBtnToastHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setWebViewStatusBarColor(0)
                .setStatusBarColor(0)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                .setNumberSizeDp(20)
                .setNumberColor(Color.BLACK)
                .setPageBackgroundPath("page_background_color")
                .setLogBtnBackgroundPath("bg_login_click_ali")
                .setScreenOrientation(screenOrientation)
                .create());
    }
}
