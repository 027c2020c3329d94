/*
 * Holds a title and content that can only be set; no getters read them back.
 */
package com.belbedor.xinl.mvp.info;

public class PublishLocInfo {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
