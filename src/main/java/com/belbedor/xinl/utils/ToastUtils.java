/*
 * Shows short toasts from any thread by running them on the main looper, either directly or
 * through a posted Runnable.
 */
package com.belbedor.xinl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具，任何线程都可调用，最终在主线程显示
 */
public class ToastUtils {

    /**
     * 调试开关，由GlobalManager按debug设置；普通的show不受它影响
     */
    public static boolean isShow;

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text) {
        // Uses the application context, so a pending toast doesn't hold on to an activity.
        final Context app = context.getApplicationContext();
        Runnable r = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public static void show(Context context, int resId) {
        // The string is resolved on the calling thread, before any switch to the main thread.
        show(context, context.getString(resId));
    }
}
