/*
 * Reports the display's height in pixels.
 */
package com.lxj.xpopup.util;

import android.content.Context;

/** Stand-in for XPopup's XPopupUtils. */
public class XPopupUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
