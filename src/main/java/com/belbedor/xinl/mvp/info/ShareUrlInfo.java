/*
 * Holds a url and a banner string, both read-only.
 */
package com.belbedor.xinl.mvp.info;

public class ShareUrlInfo {
    private String url;
    private String banner;

    public String getUrl() {
        return url;
    }

    public String getBanner() {
        return banner;
    }
}
