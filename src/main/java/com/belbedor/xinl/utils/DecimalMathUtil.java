/*
 * Decimal arithmetic on numeric strings using BigDecimal, rounding HALF_UP and returning plain
 * notation. For example, round("2.345", 2) gives "2.35".
 */
package com.belbedor.xinl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算，结果按scale位四舍五入
 */
public class DecimalMathUtil {

    public static String round(String v, int scale) {
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * v1 ÷ v2
     */
    public static String chu(String v1, String v2, int scale) {
        // A zero divisor throws ArithmeticException, and a malformed string throws
        // NumberFormatException in every method here.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * v1 >= v2
     */
    public static boolean compareWithEqual(String v1, String v2) {
        // compareTo ignores scale, so comparing "1.0" with "1" returns true.
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) >= 0;
    }
}
