/*
 * Carries a TUIMessageBean together with a ChatView in one object, both set by the two-argument
 * constructor and read through getters.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;

public class SendSimpleMsgEvent {

    private TUIMessageBean msg;
    private ChatView chatView;
    /**
     * Leaves msg and chatView null, so both getters return null on an instance built this way.
     */
    public SendSimpleMsgEvent() {
    }
    public SendSimpleMsgEvent(TUIMessageBean msg, ChatView chatView) {
        this.msg = msg;
        this.chatView = chatView;
    }

    public TUIMessageBean getMsg() {
        return msg;
    }

    public ChatView getChatView() {
        return chatView;
    }
}
