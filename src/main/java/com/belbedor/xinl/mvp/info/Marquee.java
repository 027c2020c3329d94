package com.belbedor.xinl.mvp.info;

import android.text.SpannableString;

/**
 * One marquee row; homeTitle is the styled text the home marquee shows, set locally.
 */
public class Marquee {
    private String imgUrl;
    private String title;
    /**
     * transient keeps this locally built styled text out of Java serialization. It is null until
     * setHomeTitle runs.
     */
    private transient SpannableString homeTitle;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SpannableString getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(SpannableString homeTitle) {
        this.homeTitle = homeTitle;
    }
}
