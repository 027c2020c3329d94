/*
 * Builds styled text by wrapping a String in a new SpannableString and attaching one or more spans
 * over the same from–to range. Every method starts from the plain string, so styles from one call
 * never carry into another. To combine styles, use a method that sets several spans at once, such
 * as setTextSizeAndColor or the five-argument setTextStyle. setSpan throws
 * IndexOutOfBoundsException when to exceeds the text length or from exceeds to.
 */
package com.belbedor.xinl.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

public class SpanStringUtils {
    /**
     * 设置文字大小
     *
     * @param r     原文本
     * @param from  起始下标
     * @param to    结束下标
     * @param textS 要设置的大小
     */
    public static SpannableString setTextSize(String r, int from, int to, int textS) {
        SpannableString spannableString = new SpannableString(r);
        // AbsoluteSizeSpan(int) takes pixels, so a dp size must already be converted by the
        // caller.
        AbsoluteSizeSpan textSpanS = new AbsoluteSizeSpan(textS);
        spannableString.setSpan(textSpanS, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//不包括start但包括end
        return spannableString;
    }

    /**
     * textColor is a packed ARGB color int such as 0xFFFF0000, not a color resource ID.
     */
    public static SpannableString setTextColor(String r, int from, int to, int textColor) {
        SpannableString spannableString = new SpannableString(r);
        ForegroundColorSpan textSpanC = new ForegroundColorSpan(textColor);
        // SPAN_EXCLUSIVE_INCLUSIVE only matters if the text is later edited: text inserted at to
        // takes on the span, while text inserted at from does not.
        spannableString.setSpan(textSpanC, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Two separate span objects over one range, so size and color both apply together.
     */
    public static SpannableString setTextSizeAndColor(String r, int from, int to, int textS, int textColor) {
        SpannableString spannableString = new SpannableString(r);
        //设置字体大小（绝对值,单位：像素）
        AbsoluteSizeSpan textSpanS = new AbsoluteSizeSpan(textS);
        spannableString.setSpan(textSpanS, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//不包括start但包括end

        //设置字体颜色
        ForegroundColorSpan textSpanC = new ForegroundColorSpan(textColor);
        spannableString.setSpan(textSpanC, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    /**
     * The two setTextStyle overloads are told apart only by parameter count; this one attaches a
     * single StyleSpan.
     */
    public static SpannableString setTextStyle(String r, int from, int to, int textCode) {
        SpannableString spannableString = new SpannableString(r);
        //设置字体样式,如Typeface.BOLD、Typeface.ITALIC
        StyleSpan textSpanK = new StyleSpan(textCode);
        spannableString.setSpan(textSpanK, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //下划线
    public static SpannableString setTextUnderLine(String r, int from, int to) {
        SpannableString spannableString = new SpannableString(r);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //删除线
    public static SpannableString setTextDeleteLine(String r, int from, int to) {
        SpannableString spannableString = new SpannableString(r);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * @param r         原文
     * @param from      开始位置
     * @param to        结束位置
     * @param textSize  字体的大小
     * @param textColor 字体的颜色
     * @return SpannableString
     */
    public static SpannableString setTextStyle(String r, int from, int to, int textSize, int textColor) {
        // Stacks four spans on one range: light sans-serif family, pixel size, color and bold.
        // Spans add up rather than replace each other, so bold is applied on top of the light
        // family.
        SpannableString spannableString = new SpannableString(r);
        TypefaceSpan textSpanK = new TypefaceSpan("sans-serif-light");
        spannableString.setSpan(textSpanK, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        AbsoluteSizeSpan textSpanS = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(textSpanS, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体颜色
        ForegroundColorSpan textSpanC = new ForegroundColorSpan(textColor);
        spannableString.setSpan(textSpanC, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置加粗
        StyleSpan textSpanB = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(textSpanB, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Same as the five-argument setTextStyle minus the size span, so the text keeps the size of
     * the view showing it.
     */
    public static SpannableString setTextStyleBold(String r, int from, int to, int textColor) {
        SpannableString spannableString = new SpannableString(r);
        TypefaceSpan textSpanK = new TypefaceSpan("sans-serif-light");
        spannableString.setSpan(textSpanK, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textSpanC = new ForegroundColorSpan(textColor);
        spannableString.setSpan(textSpanC, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan textSpanB = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(textSpanB, from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
