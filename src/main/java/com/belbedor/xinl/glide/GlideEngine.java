/*
 * Image engine for the picture picker that sends every load, pause and resume through Glide.
 * createGlideEngine hands out one shared instance. Each call first checks the context with
 * ImageLoaderUtils and does nothing when that check fails. Album covers and grid thumbnails are
 * downsized, cropped and shown over a placeholder. Plain loads keep the source size unless a
 * maximum is given.
 */
package com.belbedor.xinl.glide;

import android.content.Context;
import android.widget.ImageView;

import com.belbedor.xinl.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector的图片加载引擎，用Glide加载
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the one instance on first use; synchronized so that two first callers cannot both
     * construct it.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        // asBitmap decodes a single frame. The image is center-cropped to the 180x180 target
        // before its corners are rounded with an 8 px radius, so the rounding applies to the
        // cropped square.
        Glide.with(context).asBitmap().load(url).override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.list_data_empty_new)
                .into(imageView);
    }

    /**
     * 列表里的缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.drawable.list_data_empty_new)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).resumeRequests();
    }
}
