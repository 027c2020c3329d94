/*
 * Computes logarithms in any base via natural logs and rounds a size up to the next power of that
 * base.
 */
package com.belbedor.xinl.utils;

/**
 * 对数函数工具类
 */

public class LogarithmUtil {
    //换底公式：log(a)(M)=log(x)(M)/log(x)(a)。     其中a>0且a≠1,x>0且x≠1,M>0
    //M指参数value  a指底数base

    //使用自然常数e作为底数时的对数函数,即对数log(e)N简记为lnN
    public static double log(int value, int base) {
        return Math.log(value) / Math.log(base);
    }

    //获取大于或等于参数size的最近一个base次幂的值,如:base为2、size为100时,返回的就是128
    public static int getLargePowerSize(int size, int base) {
        // For example, size 10 and base 3: log3(10) ≈ 2.096, so (int) power is 2 and the result is
        // 3^3 = 27.
        double power = LogarithmUtil.log(size, base);
        if ((int) power == power) {// 如果是整数就不需要升级
            return size;
        }
        return (int) Math.pow(base, (int) power + 1);
    }
}
