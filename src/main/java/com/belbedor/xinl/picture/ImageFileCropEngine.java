/*
 * Answers a crop request without cropping: it copies the source image unchanged to the destination
 * the picker provides, then reports that Uri as the crop result.
 */
package com.belbedor.xinl.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;

/**
 * PictureSelector的裁剪引擎。没有裁剪库（uCrop），原图原样拷到PictureSelector给的目标文件，
 * 再像裁剪页返回一样把目标Uri交回选择器
 */
public class ImageFileCropEngine implements CropFileEngine {

    private final String own = " - " + getClass().getSimpleName() + " - ";
    /**
     * 是否按正方形（头像）裁剪；没有裁剪库时只记下
     */
    private final boolean isSquare;

    public ImageFileCropEngine(boolean isSquare) {
        this.isSquare = isSquare;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        LogUtil.d(own + "crop square:" + isSquare + " " + srcUri);
        // Both streams are opened from the fragment's context; a failed copy sends back the source
        // Uri instead of the destination.
        boolean ok = PictureFileUtils.writeFileFromIS(
                PictureContentResolver.openInputStream(fragment.getContext(), srcUri),
                PictureContentResolver.openOutputStream(fragment.getContext(), destinationUri));
        Intent data = new Intent();
        data.putExtra("output", ok ? destinationUri : srcUri);
        // The result goes straight to the fragment's onActivityResult with RESULT_OK, before
        // onStartCrop returns, as if a crop screen had finished.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }
}
