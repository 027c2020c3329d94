package com.belbedor.xinl.lookimg;

import java.io.Serializable;

/**
 * One image handed to the image viewer.
 */
public class LookImgInfo implements Serializable {
    /**
     * Serializable so the list can travel in an Intent extra to ImgViewPagerAct.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
