/*
 * UI helpers: two InputFilters that strip unwanted characters from typed or pasted text, and a
 * rounded-corner clip for any View.
 */
package com.belbedor.xinl.utils;

import android.graphics.Outline;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CommonUtil {

    /**
     * 禁止输入空格和换行
     */
    public static final InputFilter NoEmptyAndEnterFilter = (source, start, end, dest, dstart, dend) -> {
        String s = source.subSequence(start, end).toString();
        String r = s.replaceAll("\\s", "");
        // Java's \s matches only ASCII whitespace, so "a b\n" becomes "ab". Returning null keeps
        // the input as typed.
        return r.length() == s.length() ? null : r;
    };

    /**
     * 禁止输入表情
     */
    public static final InputFilter NoEmojiFilter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; ) {
            // Walks by code point, so both halves of a surrogate pair are kept or dropped
            // together.
            int cp = Character.codePointAt(source, i);
            i += Character.charCount(cp);
            if (!isEmoji(cp)) sb.appendCodePoint(cp);
        }
        return sb.length() == end - start ? null : sb.toString();
    };

    private static boolean isEmoji(int cp) {
        int type = Character.getType(cp);
        // Besides emoji, this also drops other symbols such as ©, plus joiners, variation
        // selectors and every code point from 0x1F000 up.
        return type == Character.OTHER_SYMBOL || type == Character.SURROGATE
                || cp == 0x200D || (cp >= 0xFE00 && cp <= 0xFE0F) || cp >= 0x1F000;
    }

    /**
     * 给View切圆角，radius单位dp
     */
    public static void setBannerRound(View view, float radius) {
        // For example, 8 dp at density 3 gives a 24 px radius.
        final float r = radius * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the size at each query, so the outline follows resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
            }
        });
        view.setClipToOutline(r > 0);
    }
}
