// Stand-in for TUIChat's ClassicUIService: which holder shows which message type in the chat list.
package com.tencent.qcloud.tuikit.tuichat.classicui;

import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQbbMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQlwMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTopBoyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomGiftMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomQbbMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomQlwMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomTopBoyMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.ImageMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassicUIService {

    // the view type of a message is its bean's index here
    private static final List<Class<? extends TUIMessageBean>> beanTypes = new ArrayList<>();
    private static final List<Class<? extends MessageBaseHolder>> holderTypes = new ArrayList<>();

    static {
        initMessageType();
    }

    private static void initMessageType() {
        addMessageType(TextMessageBean.class, TextMessageHolder.class);
        addMessageType(ImageMessageBean.class, ImageMessageHolder.class);
        addMessageType(CustomGiftMessageBean.class, CustomGiftMessageHolder.class);
        addMessageType(CustomQbbMessageBean.class, CustomQbbMessageHolder.class);
        addMessageType(CustomQlwMessageBean.class, CustomQlwMessageHolder.class);
        addMessageType(CustomTopBoyMessageBean.class, CustomTopBoyMessageHolder.class);
    }

    private static void addMessageType(Class<? extends TUIMessageBean> beanClass, Class<? extends MessageBaseHolder> holderClass) {
        beanTypes.add(beanClass);
        holderTypes.add(holderClass);
    }

    public static int getViewType(Class<? extends TUIMessageBean> beanClass) {
        return beanTypes.indexOf(beanClass);
    }

    public static MessageBaseHolder createHolder(int viewType, View itemView) {
        try {
            return holderTypes.get(viewType).getConstructor(View.class).newInstance(itemView);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
