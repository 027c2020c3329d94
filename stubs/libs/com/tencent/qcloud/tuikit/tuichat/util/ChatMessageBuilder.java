// Stand-in for TUIChat's ChatMessageBuilder: creates IM messages and wraps them in message beans.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ChatMessageBuilder {

    private static final String TAG = "ChatMessageBuilder";

    /** Null for a null message and for a custom message whose businessID has no registered type. */
    public static TUIMessageBean buildMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) return null;
        TUIMessageBean bean;
        switch (v2TIMMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                bean = new TextMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                bean = new ImageMessageBean();
                break;
            default:
                bean = newCustomBean(v2TIMMessage);
                break;
        }
        if (bean == null) return null;
        bean.setCommonAttribute(v2TIMMessage);
        bean.onProcessMessage(v2TIMMessage);
        return bean;
    }

    private static TUIMessageBean newCustomBean(V2TIMMessage v2TIMMessage) {
        String businessId;
        try {
            businessId = new JSONObject(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8)).optString("businessID");
        } catch (JSONException e) {
            TUIChatLog.e(TAG, "custom data is not json: " + e);
            return null;
        }
        Class<? extends TUIMessageBean> beanClass = TUIChatService.getMessageBeanClass(businessId);
        if (beanClass == null) {
            TUIChatLog.e(TAG, "no message type for businessID " + businessId);
            return null;
        }
        try {
            return beanClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static TextMessageBean buildTextMessage(String text) {
        return (TextMessageBean) buildMessage(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extensions) {
        return buildMessage(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8), description, extensions));
    }

    /** A file uri is kept as its path, any other uri as its text (Glide loads both). */
    public static TUIMessageBean buildImageMessage(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        return buildMessage(V2TIMManager.getMessageManager().createImageMessage(path));
    }
}
