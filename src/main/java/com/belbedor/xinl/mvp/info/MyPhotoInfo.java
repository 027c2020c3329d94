/*
 * Holds a photo's id, which is read-only, and an img string that can be replaced through setImg.
 */
package com.belbedor.xinl.mvp.info;

public class MyPhotoInfo {
    private long id;
    private String img;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
