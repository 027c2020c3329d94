/*
 * Base for the login auth page styles. init picks a subclass from a type code, the subclass's
 * configAuthPage styles the page through the shared auth helper, and onResume is an empty hook
 * that subclasses may override. Subclasses can call updateScreenSize to get the screen in dp for
 * the orientation they use before sizing their views.
 */
package com.belbedor.xinl.alogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 授权页配置基类: 子类在configAuthPage里设置授权页的样式和点击处理
 */
public abstract class BaseUIConfig {
    /** 全自定义xml布局 */
    public static final int TYPE_CUSTOM_XML = 0;
    /** 全屏竖屏 */
    public static final int TYPE_FULL_PORT = 1;

    protected Activity mActivity;
    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * Picks the auth page style by type; any other type gets the full-screen portrait style.
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        if (type == TYPE_CUSTOM_XML) {
            return new CustomXmlConfig(activity, authHelper);
        }
        return new FullPortConfig(activity, authHelper);
    }

    public abstract void configAuthPage();

    public void onResume() {
    }

    /**
     * Screen size in dp as seen in the given orientation (width and height swap in landscape).
     */
    protected void updateScreenSize(int screenOrientation) {
        int width = AppUtils.px2dp(mContext, AppUtils.getPhoneWidthPixels(mContext));
        int height = AppUtils.px2dp(mContext, AppUtils.getPhoneHeightPixels(mContext));
        // Only these two constants count as landscape; every other value, including unspecified or
        // reverse landscape, gives the portrait sizes.
        boolean landscape = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Example: if the two dp values are 360 and 780, portrait gives width 360 and height 780,
        // while landscape gives width 780 and height 360.
        mScreenWidthDp = landscape ? Math.max(width, height) : Math.min(width, height);
        mScreenHeightDp = landscape ? Math.min(width, height) : Math.max(width, height);
    }
}
