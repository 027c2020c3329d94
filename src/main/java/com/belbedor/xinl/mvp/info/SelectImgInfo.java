package com.belbedor.xinl.mvp.info;

import java.io.File;

/**
 * An image picked for upload; empty marks the trailing "add" cell.
 */
public class SelectImgInfo {
    public boolean empty;
    public String imgPath;
    public String img;

    /**
     * empty defaults to false, so the "add" cell must set it to true explicitly.
     */
    public SelectImgInfo() {
    }

    /**
     * file must be non-null. img is left null by this constructor.
     */
    public SelectImgInfo(File file) {
        imgPath = file.getAbsolutePath();
    }
}
