/*
 * Renders a View into a bitmap with a white background and saves it as one poster file in the
 * share folder, reporting the outcome with toasts. saveImgToLocal captures the view, makes sure
 * the base folder and then the share folder exist, passes an existing share folder to
 * FileUtil.deleteFiles, writes the bitmap, and then recycles it.
 */
package com.belbedor.xinl.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;

import com.belbedor.xinl.utils.FileUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.wxapi.WConstant;

import java.io.File;

public class ViewShotUtil {

    /**
     * 截取View,View转Bitmap
     *
     * @param v 被转化的View
     * @return 生成的Bitmap，无法截取时为null
     */
    public static Bitmap viewConversionBitmap(View v) {
        // SurfaceView 的内容无法通过 draw 截取
        if (v instanceof SurfaceView) {
            return null;
        }

        // A view that has not been laid out yet reports 0 here; returning null avoids creating a
        // bitmap with a zero dimension.
        int w = v.getWidth();
        int h = v.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到本地
     *
     * @param view
     */
    public static void saveImgToLocal(View view) {
        Bitmap bitmap = viewConversionBitmap(view);

        if (bitmap == null) {
            ToastUtils.show(view.getContext(), "图片保存失败");
            return;
        }

        File h = new File(FileUtil.YCHAT_DIR);

        // mkdir makes only the last level of the path, so its parent folder must already exist.
        if (!h.exists() && !h.mkdir()) {
            ToastUtils.show(view.getContext(), "图片保存失败");
            return;
        }

        File f = new File(WConstant.SHARE_PATH);

        if (!f.exists()) {
            if (!f.mkdir()) {
                ToastUtils.show(view.getContext(), "图片保存失败");
                return;
            }
        } else {
            // An existing share folder is handed to FileUtil.deleteFiles before the new poster is
            // written.
            FileUtil.deleteFiles(f.getPath());
        }

        // The file name is appended directly to SHARE_PATH, so that path must end with a
        // separator.
        File fp = BitmapUtil.saveBitmapAsJpg(bitmap, WConstant.SHARE_PATH + "poster.png");

        // The bitmap is not used after this point, so its pixels are released even if the save
        // failed.
        bitmap.recycle();

        // A null result means the file could not be written.
        if (fp == null) {
            ToastUtils.show(view.getContext(), "图片保存失败");
            return;
        }

        ToastUtils.show(view.getContext(), "图片已保存");
    }

}
