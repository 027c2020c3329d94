/*
 * Wraps one CustomQbbMessageBean, passed to the constructor and handed back by getQbbBean; no
 * setter exists.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQbbMessageBean;

public class QbbEvent {

    private CustomQbbMessageBean qbbBean;

    public QbbEvent(CustomQbbMessageBean qbbBean) {
        this.qbbBean = qbbBean;
    }

    public CustomQbbMessageBean getQbbBean() {
        return qbbBean;
    }
}
