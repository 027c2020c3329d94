// Stand-in for Ali one-key login's AuthUIConfig (com.mobile.auth.gatewayauth): the auth page's look, kept by name.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object> mValues;

    AuthUIConfig(Map<String, Object> values) {
        mValues = values;
    }

    public static class Builder {
        private final Map<String, Object> mValues = new HashMap<>();

        private Builder put(String name, Object value) {
            mValues.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int color) { return put("appPrivacyColor", new int[]{baseColor, color}); }
        public Builder setBottomNavColor(int color) { return put("bottomNavColor", color); }
        public Builder setCheckboxHidden(boolean hidden) { return put("checkboxHidden", hidden); }
        public Builder setCheckedImgPath(String path) { return put("checkedImgPath", path); }
        public Builder setUncheckedImgPath(String path) { return put("uncheckedImgPath", path); }
        public Builder setLightColor(boolean light) { return put("lightColor", light); }
        public Builder setLogBtnBackgroundPath(String path) { return put("logBtnBackgroundPath", path); }
        public Builder setLogBtnHeight(int dp) { return put("logBtnHeight", dp); }
        public Builder setLogBtnOffsetY(int dp) { return put("logBtnOffsetY", dp); }
        public Builder setLogBtnTextSizeDp(int dp) { return put("logBtnTextSizeDp", dp); }
        public Builder setLogBtnToastHidden(boolean hidden) { return put("logBtnToastHidden", hidden); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setLogoImgPath(String path) { return put("logoImgPath", path); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavHidden(boolean hidden) { return put("navHidden", hidden); }
        public Builder setNumFieldOffsetY(int dp) { return put("numFieldOffsetY", dp); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumberSizeDp(int dp) { return put("numberSizeDp", dp); }
        public Builder setPageBackgroundPath(String path) { return put("pageBackgroundPath", path); }
        public Builder setPrivacyBefore(String text) { return put("privacyBefore", text); }
        public Builder setPrivacyOffsetY(int dp) { return put("privacyOffsetY", dp); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setScreenOrientation(int orientation) { return put("screenOrientation", orientation); }
        public Builder setSloganHidden(boolean hidden) { return put("sloganHidden", hidden); }
        public Builder setSloganOffsetY(int dp) { return put("sloganOffsetY", dp); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganTextSizeDp(int dp) { return put("sloganTextSizeDp", dp); }
        public Builder setStatusBarColor(int color) { return put("statusBarColor", color); }
        public Builder setStatusBarHidden(boolean hidden) { return put("statusBarHidden", hidden); }
        public Builder setStatusBarUIFlag(int flag) { return put("statusBarUIFlag", flag); }
        public Builder setSwitchAccHidden(boolean hidden) { return put("switchAccHidden", hidden); }
        public Builder setVendorPrivacyPrefix(String prefix) { return put("vendorPrivacyPrefix", prefix); }
        public Builder setVendorPrivacySuffix(String suffix) { return put("vendorPrivacySuffix", suffix); }
        public Builder setWebNavColor(int color) { return put("webNavColor", color); }
        public Builder setWebNavReturnImgPath(String path) { return put("webNavReturnImgPath", path); }
        public Builder setWebNavTextColor(int color) { return put("webNavTextColor", color); }
        public Builder setWebNavTextSizeDp(int dp) { return put("webNavTextSizeDp", dp); }
        public Builder setWebViewStatusBarColor(int color) { return put("webViewStatusBarColor", color); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(mValues));
        }
    }
}
