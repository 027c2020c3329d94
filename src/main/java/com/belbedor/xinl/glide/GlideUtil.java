/*
 * Static Glide helpers that load a String or File into an ImageView through an Activity, Fragment
 * or Context, plus path resolution for PictureSelector results. Each short overload forwards to
 * its four-argument twin with cache set to true. Setting cache to false adds
 * DiskCacheStrategy.NONE and skipMemoryCache(true), so the image is fetched fresh. returnImgPath
 * chooses the cropped, compressed or original path and, for an untouched content URI, calls
 * returnUri to turn it into a file path.
 */
package com.belbedor.xinl.glide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbedor.xinl.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class GlideUtil {

    /**
     * 将content uri转换为文件路径
     */
    public static String returnUri(Context contexts,String s){
        // Queries the MediaStore DATA column for the URI and reads the first row. The result is
        // whatever file path the provider stores there.
        Uri uri = Uri.parse(s);
        Context mContext = contexts;
        String img_abspath;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor us = mContext.getContentResolver().query(uri, proj, null, null, null);
        int column_index = us.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        us.moveToFirst();
        img_abspath = us.getString(column_index);

        return img_abspath ;
    }

    public static String returnImgPath(Context activity,LocalMedia media){
        String path;
        // Order: a crop alone gives getCutPath; any compression, with or without a crop, gives
        // getCompressPath, since the second condition reduces to isCompressed; otherwise the
        // sandbox path is used when non-empty, else getPath. Example: isCut=true and
        // isCompressed=true yield the compressed path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = !TextUtils.isEmpty(media.getSandboxPath()) ? media.getSandboxPath() : media.getPath();
        }
        // Content URIs are converted to file paths only for untouched originals; cropped or
        // compressed paths are returned as they are.
        if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
            path = returnUri(activity,path);
        }
        return path;
    }

    /**
     * This and the following short overloads call the matching four-argument method with
     * cache=true, so Glide's default disk and memory caching applies.
     */
    public static void drawIcInActivity(Activity iv, String url, ImageView target){
            drawIcInActivity(iv,url,target,true);
    }

    public static void drawIcInContext(Context iv, String url, ImageView target){
        drawIcInContext(iv,url,target,true);
    }

    public static void drawIcInContext(Context iv, File url, ImageView target){
        drawIcInContext(iv,url,target,true);
    }

    public static void drawIcInFragment(Fragment iv, String url, ImageView target){
        drawIcInFragment(iv,url,target,true);
    }

    public static void drawIcInActivity(Activity iv, File url, ImageView target){
        drawIcInActivity(iv,url,target,true);
    }

    public static void drawUIcInContext(Context iv, String url, ImageView target){
        drawUIcInContext(iv,url,target,true);
    }

    public static void drawUIcInContext(Context iv, File url, ImageView target){
        drawUIcInContext(iv,url,target,true);
    }
    /**
     * @param cache  是否缓存
     */
    public static void drawIcInContext(Context iv, File url, ImageView target, boolean cache) {
        // With cache on, the File loads with Glide defaults and no placeholder. With cache off,
        // both caches are bypassed and list_data_empty_new is shown while loading and on error.
        if (cache) {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .into(target);
        } else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.list_data_empty_new)
                    .error(R.drawable.list_data_empty_new)
                    .into(target);
        }
    }
    /**
     * Same as the File version but for a String URL. Glide.with(Activity) ties the request to that
     * activity's lifecycle.
     */
    public static void drawIcInActivity(Activity iv, String url, ImageView target, boolean cache) {
        if (cache) {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .into(target);
        } else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.list_data_empty_new)
                    .error(R.drawable.list_data_empty_new)
                    .into(target);
        }
    }

    /**
     * The only variant that handles GIFs. A URL ending in .gif or .GIF loads with asGif and no
     * placeholder, while any other ending, including mixed case such as .Gif, loads as a still
     * bitmap. Unlike the Activity, Fragment and File versions, the cached bitmap branch here also
     * sets the list_data_empty_new placeholder and error image.
     */
    public static void drawIcInContext(Context iv, String url, ImageView target, boolean cache) {
        if (cache){
            if (url.endsWith(".gif") || url.endsWith(".GIF")){
                Glide.with(iv)
                        .asGif()
                        .load(url)
                        .into(target);
            }else {
                Glide.with(iv)
                        .asBitmap()
                        .load(url)
                        .placeholder(R.drawable.list_data_empty_new)
                        .error(R.drawable.list_data_empty_new)
                        .into(target);
            }
        } else {
            if (url.endsWith(".gif") || url.endsWith(".GIF")){
                Glide.with(iv)
                        .asGif()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(target);
            }else {
                Glide.with(iv).asBitmap()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.list_data_empty_new)
                        .error(R.drawable.list_data_empty_new)
                        .into(target);
            }
        }
    }
    /**
     * Glide.with(Fragment) ties the request to the fragment's lifecycle; otherwise this matches
     * the Activity String version.
     */
    public static void drawIcInFragment(Fragment iv, String url, ImageView target, boolean cache) {
        if (cache) {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .into(target);
        } else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.list_data_empty_new)
                    .error(R.drawable.list_data_empty_new)
                    .into(target);
        }
    }

    /**
     * File source bound to an Activity, with the same cache handling as the other non-avatar
     * loaders.
     */
    public static void drawIcInActivity(Activity iv, File url, ImageView target, boolean cache) {
        if (cache) {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .into(target);
        } else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.list_data_empty_new)
                    .error(R.drawable.list_data_empty_new)
                    .into(target);
        }
    }
    /**
     * Avatar loader: circle-cropped, with default_user_ic as placeholder and error image in both
     * cache modes.
     */
    public static void drawUIcInContext(Context iv, String url, ImageView target, boolean cache) {
        if (cache){
            Glide.with(iv).asBitmap()
                    .load(url)
                    .placeholder(R.drawable.default_user_ic)
                    .error(R.drawable.default_user_ic)
                    .circleCrop()
                    .into(target);
        }else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_user_ic)
                    .error(R.drawable.default_user_ic)
                    .circleCrop()
                    .into(target);
        }
    }

    /**
     * File counterpart of the String avatar loader, with the same circle crop and default_user_ic
     * fallback.
     */
    public static void drawUIcInContext(Context iv, File url, ImageView target, boolean cache) {
        if (cache) {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .placeholder(R.drawable.default_user_ic)
                    .error(R.drawable.default_user_ic)
                    .circleCrop()
                    .into(target);
        } else {
            Glide.with(iv).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_user_ic)
                    .error(R.drawable.default_user_ic)
                    .circleCrop()
                    .into(target);
        }
    }

}
