package com.belbedor.xinl.banner;

/**
 * A banner; content is the page (URL or HTML) opened on click.
 */
public class BannerInfo {
    /**
     * id and content have no setters; only img can change after the object is filled.
     */
    private long id;
    private String img;
    private String content;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }
}
