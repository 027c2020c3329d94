/*
 * File helpers: the path of the app's private ychat directory and a recursive delete.
 */
package com.belbedor.xinl.utils;

import com.belbedor.xinl.GlobalManager;

import java.io.File;

public class FileUtil {

    /**
     * 应用私有目录下的文件夹，以"/"结尾
     */
    public static final String YCHAT_DIR = GlobalManager.getInstance().getContext().getFilesDir().getPath() + "/ychat/";

    /**
     * 删除文件夹里的所有文件（含子文件夹），保留文件夹本身；path是文件时删除该文件
     */
    public static void deleteFiles(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subfolders are emptied first because File.delete removes a directory only when
                // it is empty; failed deletes are ignored.
                deleteFiles(f.getPath());
            }
            f.delete();
        }
    }
}
