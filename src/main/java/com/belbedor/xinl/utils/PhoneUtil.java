/*
 * Clipboard helper: the copied text replaces the current primary clip, under the label "text".
 */
package com.belbedor.xinl.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PhoneUtil {

    /**
     * 复制文字到剪切板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
