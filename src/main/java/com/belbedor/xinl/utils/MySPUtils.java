/*
 * Holds the app-private SharedPreferences file pro_xinl_sp; mSp stays null until init runs.
 */
package com.belbedor.xinl.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储，启动时由GlobalManager初始化
 */
public class MySPUtils {

    private static SharedPreferences mSp;

    public static void init(Application application) {
        mSp = application.getSharedPreferences("pro_xinl_sp", Context.MODE_PRIVATE);
    }
}
