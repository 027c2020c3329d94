/*
 * Describes one level entry with a title, content and icon, all settable, plus an auth int that
 * can only be read.
 */
package com.belbedor.xinl.mvp.info;

public class LevelInfo {
    private String title;
    private String content;
    private String icon;
    /**
     * auth has no setter, so it is 0 unless written reflectively.
     */
    private int auth;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAuth() {
        return auth;
    }
}
