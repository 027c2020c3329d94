/*
 * One service message made of a time string and content text, both read-only.
 */
package com.belbedor.xinl.mvp.info;

public class ServiceMsgInfo {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
