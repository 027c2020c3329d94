// Stand-in for TUIChat's C2CChatPresenter: loads, sends and receives the messages of one C2C chat
// through the in-process IM and keeps its ChatView up to date.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.interfaces.C2CChatEventDefaultListener;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSendCallback;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPresenter {

    private static final String TAG = "C2CChatPresenter";

    private ChatInfo chatInfo;
    private ChatView chatView;
    private C2CChatEventDefaultListener chatEventDefaultListener;
    private V2TIMAdvancedMsgListener msgListener;

    public void setChatEventDefaultListener(C2CChatEventDefaultListener listener) {
        chatEventDefaultListener = listener;
    }

    /** New messages of this chat go to the view, are marked read and are passed on to the default listener. */
    public void initListener() {
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (chatInfo == null || !TextUtils.equals(msg.getUserID(), chatInfo.getId())) return;
                TUIMessageBean bean = ChatMessageBuilder.buildMessage(msg);
                if (bean == null) return;
                if (chatView != null) chatView.addMessage(bean);
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
                if (chatEventDefaultListener != null) chatEventDefaultListener.onRecvNewMessage(bean);
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public void removeListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /** Shows the whole conversation and marks it read. */
    public void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                List<TUIMessageBean> list = new ArrayList<>();
                for (V2TIMMessage msg : v2TIMMessages) {
                    TUIMessageBean bean = ChatMessageBuilder.buildMessage(msg);
                    if (bean != null) list.add(bean);
                }
                chatView.setMessages(list);
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
            }

            @Override
            public void onError(int code, String desc) {
                TUIChatLog.e(TAG, "load messages failed: " + code + " " + desc);
            }
        });
    }

    /** callback may be null; it hears only of success. */
    public void sendMessage(TUIMessageBean message, ZZSendCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (chatView != null) chatView.addMessage(message);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                TUIChatLog.e(TAG, "send failed: " + code + " " + desc);
                ToastUtil.toastShortMessage("发送失败：" + desc);
            }
        });
    }
}
