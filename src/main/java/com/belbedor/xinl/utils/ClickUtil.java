/*
 * Throttles clicks app-wide through one static timestamp: a call is accepted only if at least 600
 * ms have passed since the last accepted call.
 */
package com.belbedor.xinl.utils;

public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        // Rejected calls leave sLastClickTime unchanged. With an accepted click at 1000, calls at
        // 1400 (400 ms later) fail and 1650 (650 ms later) passes.
        if (currentTime - sLastClickTime < 600) {
            return false;
        } else {
            sLastClickTime = currentTime;
            return true;
        }
    }
}
