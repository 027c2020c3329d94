/*
 * Plain holder for share data: a link and a cover address, both strings, with no checks.
 */
package com.belbedor.xinl.share;

/**
 * 分享内容：推广链接和封面图地址
 */
public class ShareUrl {
    private String link;
    private String cover;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
