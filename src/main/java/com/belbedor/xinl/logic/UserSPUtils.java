/*
 * Stores and reads the logged-in user's fields in SPUtil, each under a fixed key that the matching
 * update, save and get methods share.
 */
package com.belbedor.xinl.logic;

import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.utils.SPUtil;

/**
 * @Des:用户信息存储
 */
public class UserSPUtils {
    private static String own = " - UserSPUtils - ";


    public static void updateLoginUid(String uid) {
        SPUtil.put("uId", uid);
    }

    public static void updateLoginToken(String token) {
        SPUtil.put("token", token);
    }

    public static void updateLoginImToken(String token) {
        SPUtil.put("timSign", token);
    }

    /**
     * A value not starting with "http" is treated as a path and prefixed, so "a/b.png" becomes
     * HttpUrl.OSS_Url + "a/b.png", while a full URL is stored unchanged.
     */
    public static void updateLoginUic(String uic) {
        SPUtil.put("uIc", uic.startsWith("http") ? uic : HttpUrl.OSS_Url + uic);
    }

    public static void updateLoginNick(String nick) {
        SPUtil.put("uNick", nick);
    }

    public static void updateLoginMKey(String MKey) {
        SPUtil.put("uMKey", MKey);
    }

    public static void updateLoginPKey(String PKey) {
        SPUtil.put("uPKey", PKey);
    }

    /**
     * Writes only uid and token, leaving nick and sex as they were, unlike saveLoginData.
     */
    public static void saveRegisterUser(UserInfo userInfo) {
        SPUtil.put("uId", String.valueOf(userInfo.getUid()));
        SPUtil.put("token", userInfo.getToken());
    }


    public static void saveLoginData(UserInfo userInfo) {
        // The uid is stored as text, so getLoginUid returns it as a String.
        SPUtil.put("uId", String.valueOf(userInfo.getUid()));
        SPUtil.put("token", userInfo.getToken());
        SPUtil.put("uNick", userInfo.getNick());
        SPUtil.put("uSex", userInfo.getSex());
    }

    public static String getLoginUid() {
        return SPUtil.getString("uId");
    }

    public static String getLoginToken() {
        return SPUtil.getString("token");
    }


    public static String getLoginUic() {
        return SPUtil.getString("uIc");
    }

    public static String getLoginNick() {
        return SPUtil.getString("uNick");
    }

    public static String getLoginMKey() {
        return SPUtil.getString("uMKey");
    }

    public static String getLoginPKey() {
        return SPUtil.getString("uPKey");
    }

    public static int getLoginSex() {
        return SPUtil.getInt("uSex");
    }

    /**
     * Reads the value written by updateLoginImToken under the same key.
     */
    public static String getLoginTIMSign() {
        return SPUtil.getString("timSign");
    }
}
