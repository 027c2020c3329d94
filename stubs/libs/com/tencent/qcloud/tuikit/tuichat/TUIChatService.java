// Stand-in for TUIChat's TUIChatService (TUIChat is replaced by a small chat view over the in-process IM):
// the app context and the custom message types, by businessID.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQbbMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQlwMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTopBoyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class TUIChatService {

    private static final Map<String, Class<? extends TUIMessageBean>> customMessageMap = new HashMap<>();

    static {
        initMessageType();
    }

    private static void initMessageType() {
        addCustomMessageType("cus_gift", CustomGiftMessageBean.class);
        addCustomMessageType("cus_qbb", CustomQbbMessageBean.class);
        addCustomMessageType("cus_qlw", CustomQlwMessageBean.class);
        addCustomMessageType("cus_top_boy", CustomTopBoyMessageBean.class);
    }

    private static void addCustomMessageType(String businessId, Class<? extends TUIMessageBean> beanClass) {
        customMessageMap.put(businessId, beanClass);
    }

    /** Null for a businessID no type is registered for. */
    public static Class<? extends TUIMessageBean> getMessageBeanClass(String businessId) {
        return customMessageMap.get(businessId);
    }

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }
}
