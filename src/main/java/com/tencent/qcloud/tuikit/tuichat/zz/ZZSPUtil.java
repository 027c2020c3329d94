/*
 * Static helpers that store and read typed values by key in one MMKV instance, which every call
 * looks up again by ZZConstants.Preference_Name. put picks the encode overload from the runtime
 * type of obj, and each one-argument getter forwards to its two-argument form with a fixed
 * default. removeKey drops one entry and clearAll empties the store. Every method wraps the
 * looked-up instance in Objects.requireNonNull, so a null instance raises NullPointerException
 * instead of being skipped.
 */
package com.tencent.qcloud.tuikit.tuichat.zz;

import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.Objects;

/**
 * 利用MMKV改造SharedPreferences
 */
public class ZZSPUtil {
    //存
    public static void put(String key, Object obj) {
        // The instanceof checks run in order and the first match wins; any other type, such as
        // null, Short, Byte or a Set, matches no branch and is dropped with no log and no error.
        if (obj instanceof String) {
            LogUtil.d(" - SPUtil - save String: " + key + " - " + obj);
            // The cast selects the matching encode overload; values should be read back with the
            // getter of the same type.
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (String) obj);
        } else if (obj instanceof Integer) {
            LogUtil.d(" - SPUtil - save Integer: " + key + " - " + obj);
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            LogUtil.d(" - SPUtil - save Boolean: " + key + " - " + obj);
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            LogUtil.d(" - SPUtil - save Float: " + key + " - " + obj);
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (Float) obj);
        } else if (obj instanceof Long) {
            LogUtil.d(" - SPUtil - save Long: " + key + " - " + obj);
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (Long) obj);
        } else if (obj instanceof Double) {
            LogUtil.d(" - SPUtil - save Double: " + key + " - " + obj);
            Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).encode(key, (Double) obj);
        }
    }

    //取
    public static String getString(String key) {
        // A missing key yields the empty string rather than null.
        return getString(key, "");
    }

    public static String getString(String key, String defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeString(key, defaultObj);
    }

    public static int getInt(String key) {
        // With -1 as the missing-key default, a stored -1 and an absent key both return -1; call
        // getInt(key, default) with another sentinel when -1 is a valid value.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeInt(key, defaultObj);
    }

    public static boolean getBoolean(String key) {
        // A stored false cannot be told apart from a missing key here.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeBool(key, defaultObj);
    }

    public static float getFloat(String key) {
        // The int -1 widens to -1.0f, so the same collision applies to a stored -1.0f.
        return getFloat(key, -1);
    }

    public static float getFloat(String key, float defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeFloat(key, defaultObj);
    }

    public static long getLong(String key) {
        // A stored -1L and a missing key both return -1.
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeLong(key, defaultObj);
    }

    public static double getDouble(String key) {
        // The int -1 widens to -1.0 as the missing-key default.
        return getDouble(key, -1);
    }

    public static double getDouble(String key, double defaultObj) {
        return Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).decodeDouble(key, defaultObj);
    }

    //删
    public static void removeKey(String key) {
        // Removes only this key; other entries and the store itself remain.
        Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).removeValueForKey(key);
    }

    //清
    public static void clearAll() {
        // Empties every key in the Preference_Name store; other MMKV instances are not touched.
        Objects.requireNonNull(MMKV.mmkvWithID(ZZConstants.Preference_Name)).clearAll();
    }
}
