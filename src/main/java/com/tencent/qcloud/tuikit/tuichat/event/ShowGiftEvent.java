/*
 * Wraps one CustomGiftMessageBean, set only in the constructor and returned by getMessageBean; the
 * class has no setter.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;

public class ShowGiftEvent {

    private CustomGiftMessageBean messageBean;

    public ShowGiftEvent(CustomGiftMessageBean messageBean) {
        this.messageBean = messageBean;
    }

    public CustomGiftMessageBean getMessageBean() {
        return messageBean;
    }
}
