package com.belbedor.xinl.mvp.info;

/**
 * One interview question; content is the user's answer, empty while unanswered.
 */
public class BianAskInfo {
    private int id;
    private String title;
    /**
     * Empty while unanswered. setContent stores the user's answer locally.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
