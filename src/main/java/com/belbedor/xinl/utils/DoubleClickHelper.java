/*
 * Detects a double tap by keeping the uptimes of the last two calls in a shared static array.
 */
package com.belbedor.xinl.utils;

import android.os.SystemClock;

public final class DoubleClickHelper {

    private static final long[] TIME_ARRAY = new long[2];


    /**
     * 是否发生了双击 unit 毫秒
     */
    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(600);
    }

    /**
     * 是否发生了双击 unit 毫秒
     */
    public static boolean isOnDoubleClick(int time) {
        // Shifts the older time into slot 0 and stores now in slot 1. With calls at 1000 and 1400
        // and time 600, it checks 1000 >= 800, giving true.
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        //获得当前系统已经启动的时间
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - time);
    }
}
