/*
 * Bitmap helpers for sharing: flatten transparency onto white and write a bitmap to a JPEG file.
 */
package com.belbedor.xinl.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 透明部分铺成白色（微信缩略图按JPEG处理，透明处会变黑）
     */
    public static Bitmap setBackGroundColor(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        // Drawing over white also blends partly transparent pixels; the input bitmap itself is not
        // drawn on.
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /**
     * 按JPEG保存到path，失败时为null
     */
    public static File saveBitmapAsJpg(Bitmap bitmap, String path) {
        File file = new File(path);
        // An existing file at path is overwritten. The stream is closed by try-with-resources, and
        // a false result from compress also returns null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
