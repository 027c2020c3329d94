/*
 * Holds an id, a title and content; content can be set but has no getter, and id can only be read.
 */
package com.belbedor.xinl.mvp.info;

public class HelpCommInfo {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
