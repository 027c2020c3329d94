/*
 * Holds a type code and an img string, both settable; type defaults to 0.
 */
package com.belbedor.xinl.mvp.info;

public class UCDynamicInfo {
    private int type;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
