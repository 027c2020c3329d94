/*
 * Maps an int sex code to a flag that is true only for 0.
 */
package com.belbedor.xinl.utils;

public class GlobalUtils {
    public static boolean isGirl(int sex) {
        return sex == 0;
    }
}
