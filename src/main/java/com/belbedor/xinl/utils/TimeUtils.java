/*
 * Formats and parses dates in the yyyy-MM-dd pattern, and turns a millisecond duration into
 * seconds text. Each call builds a new SimpleDateFormat.
 */
package com.belbedor.xinl.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 生日等日期的存取格式，DataToString 和 strToDateLong 共用
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String DataToString(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    /**
     * 解析不了时为null
     */
    public static Date strToDateLong(String str) {
        // Parsing is lenient, so "2000-13-01" rolls over to 2001-01-01, and any text after the
        // date is ignored.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(str, new ParsePosition(0));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 毫秒时长转成秒数文字（四舍五入），调用处再拼"s"
     */
    public static String msToSeconds(int ms) {
        // Rounds half up for non-negative input: 1499 gives 1 and 1500 gives 2.
        return String.valueOf((ms + 500) / 1000);
    }
}
