package com.tencent.qcloud.tuicore.util;

import android.util.Log;

/**
 * Stand-in for TUICore's LogUtil (the modified TUICore this app was built with is not served):
 * debug lines go to logcat only while isOpen is set, errors always do.
 */
public class LogUtil {

    private static final String TAG = "xinl";
    public static boolean isOpen = false;

    public static void d(String msg) {
        if (isOpen) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
