/*
 * Wraps one CustomQlwMessageBean, kept in the field giftBean at construction and returned by
 * getGiftBean; nothing replaces it.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQlwMessageBean;

public class QlwEvent {

    private CustomQlwMessageBean giftBean;

    public QlwEvent(CustomQlwMessageBean giftBean) {
        this.giftBean = giftBean;
    }

    public CustomQlwMessageBean getGiftBean() {
        return giftBean;
    }
}
