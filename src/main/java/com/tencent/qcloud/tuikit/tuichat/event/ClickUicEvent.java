/*
 * Holds one uid string, set only in the constructor and read back through getUid.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

public class ClickUicEvent {

    private String uid;

    public ClickUicEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
