/*
 * Decides whether a Glide request may start for a Context by checking that the Activity behind it
 * is not finishing or destroyed.
 */
package com.belbedor.xinl.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * glide工具类
 */
public class ImageLoaderUtils {

    /**
     * 检查context对应的activity是否仍可用于加载
     */
    public static boolean assertValidRequest(Context context) {
        // Only one wrapper level is unwrapped: an Activity, or a ContextWrapper whose base is an
        // Activity, is checked. Anything else, such as the application context, returns true.
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) contextWrapper.getBaseContext());
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
