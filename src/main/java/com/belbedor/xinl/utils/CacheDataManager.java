/*
 * Reports the size of the app's internal and external cache directories and clears them. Sizes are
 * summed recursively over all files, and the total is formatted with a unit.
 */
package com.belbedor.xinl.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存（内部和外部cache目录）的大小与清理
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir may return null, for example when external storage is unavailable;
        // getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        if (context.getCacheDir() != null) FileUtil.deleteFiles(context.getCacheDir().getPath());
        // deleteFiles empties each directory but keeps the directory itself.
        if (context.getExternalCacheDir() != null) FileUtil.deleteFiles(context.getExternalCacheDir().getPath());
    }

    private static long getFolderSize(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so the recursion ends there with the file's
        // length.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 不足1K时为"0K"
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. For example, 5,242,880
        // bytes is 5120 KB, which becomes 5.00MB.
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
