/*
 * Downscales each picked image, re-encodes it as a JPEG in the app cache directory and reports one
 * result per source Uri to the picker's callback. Each image is decoded twice: first bounds only,
 * to choose a power-of-two sample size, then for real.
 */
package com.belbedor.xinl.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * PictureSelector的压缩引擎：图片缩到长边不超过1920，按JPEG质量80写到应用cache目录；
 * 压不了的原样交回（压缩路径为空）
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 1920;
    private final String own = " - " + getClass().getSimpleName() + " - ";

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            // 选择器按原路径找回图片：content为整串Uri，文件为路径
            String key = "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath();
            call.onCallback(key, compress(context, uri));
        }
    }

    private String compress(Context context, Uri uri) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            in = PictureContentResolver.openInputStream(context, uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first stream has been read through, so a fresh one is opened for the real
            // decode.
            PictureFileUtils.close(in);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: 4000 gives 2000 at 2, still too
            // big, then 1000 at 4, while 3840 stops at 2 with 1920. Steps are powers of two, so
            // the result can be well under 1920.
            while (side / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = PictureContentResolver.openInputStream(context, uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) return null;
            File file = new File(context.getCacheDir(), "CMP_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The bitmap is recycled whatever compress returned; only the file path is handed
            // back.
            bitmap.recycle();
            return ok ? file.getPath() : null;
        } catch (Exception e) {
            // Any exception, an unreadable Uri included, yields a null result for this image
            // instead of failing the whole batch.
            LogUtil.e(own + "compress error " + e.getMessage());
            return null;
        } finally {
            PictureFileUtils.close(in);
            PictureFileUtils.close(out);
        }
    }
}
