/*
 * Wraps one MMKV store, identified by CONFIG_ID, in typed static put/get/remove calls and keeps a
 * login flag in it. put picks the encode overload from the value's runtime type, so a value must
 * be read back with the getter of that same type. logout tears down TUIUtils, wipes the whole
 * store and then writes back two flags that must survive.
 */
package com.belbedor.xinl.utils;

import com.belbedor.xinl.tui.TUIUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * MMKV存储公用类
 */
public class SPUtil {

    /**
     * 保存数据到MMKV中
     *
     * @param key  key
     * @param data data
     */
    public static void put(String key, Object data) {
        // Types are tried in this order. A value of any other type, or null, is neither written
        // nor logged. Every write logs its key and value.
        if (data instanceof String) {
            LogUtil.d(" - SPUtil - save String: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (String) data);
        } else if (data instanceof Integer) {
            LogUtil.d(" - SPUtil - save Integer: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (Integer) data);
        } else if (data instanceof Boolean) {
            LogUtil.d(" - SPUtil - save Boolean: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (Boolean) data);
        } else if (data instanceof Float) {
            LogUtil.d(" - SPUtil - save Float: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (Float) data);
        } else if (data instanceof Long) {
            LogUtil.d(" - SPUtil - save Long: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (Long) data);
        } else if (data instanceof Double) {
            LogUtil.d(" - SPUtil - save Double: " + key + " - " + data);
            MMKV.mmkvWithID(CONFIG_ID).encode(key, (Double) data);
        }
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static String getString(String key, String def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeString(key, def);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static int getInt(String key) {

        // The one-argument numeric getters default to -1 (widened to -1.0 for float and double),
        // so a stored -1 reads the same as a missing key.
        return getInt(key, -1);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static int getInt(String key, int def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeInt(key, def);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static boolean getBoolean(String key, boolean def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeBool(key, def);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static float getFloat(String key) {
        return getFloat(key, -1);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static float getFloat(String key, float def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeFloat(key, def);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static long getLong(String key) {
        return getLong(key, -1);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static long getLong(String key, long def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeLong(key, def);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static double getDouble(String key) {
        return getDouble(key, -1);
    }

    /**
     * 获取保存的数据
     *
     * @param key 客户想要去获取的数据
     */
    public static double getDouble(String key, double def) {
        return MMKV.mmkvWithID(CONFIG_ID).decodeDouble(key, def);
    }

    /**
     * 根据key删除数据
     *
     * @param key 客户想要去删除的数据
     */
    public static void removeKey(String key) {
        MMKV.mmkvWithID(CONFIG_ID).removeValueForKey(key);
    }

    /**
     * 删除所有数据
     */
    public static void clearAll() {
        MMKV.mmkvWithID(CONFIG_ID).clearAll();
    }

    /**
     * Every read, write and removal opens the MMKV instance with this ID, and MMKV has to be
     * initialized before the first such call.
     */
    private static final String CONFIG_ID = "pro_xinl_Config";

    public static boolean isLogin() {
        // Logged-in state is just the uLogin flag. It reads false when absent, including right
        // after clearAll.
        return getBoolean("uLogin", false);
    }

    public static void login() {
        put("uLogin", true);
    }

    public static void logout() {
        // TUIUtils.logout and unInit run before the wipe. clearAll also drops uLogin, and
        // agreeService and isFirstStart are written back afterwards so they outlive it.
        TUIUtils.logout(null);
        TUIUtils.unInit();
        SPUtil.clearAll();
        SPUtil.put("agreeService", true);
        SPUtil.put("isFirstStart", false);
    }
}
