// Stand-in for TUIChat's C2CChatEventListener: events of an open C2C chat.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public abstract class C2CChatEventListener {
    /** A new message of this chat arrived (or was put into it locally). */
    public void onRecvNewMessage(TUIMessageBean msg) {
    }
}
