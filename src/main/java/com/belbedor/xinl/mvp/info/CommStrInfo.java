/*
 * Wraps one text string, read-only through getText.
 */
package com.belbedor.xinl.mvp.info;

public class CommStrInfo {
    private String text;

    public String getText() {
        return text;
    }
}
