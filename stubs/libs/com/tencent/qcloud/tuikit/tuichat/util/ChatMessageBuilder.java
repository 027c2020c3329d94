// Stand-in for TUIChat's ChatMessageBuilder: creates IM messages and wraps them in message beans.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.content.Context;
import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /**
     * The message carries the picture's own file, so that both sides draw it: a file uri is kept as
     * its path, any other uri (the sender's FileProvider) is copied into the IM's folder first.
     */
    public static TUIMessageBean buildImageMessage(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToImFolder(uri);
        return buildMessage(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    private static String copyToImFolder(Uri uri) {
        Context context = TUIChatService.getAppContext();
        File file = new File(context.getFilesDir(), "im_image/" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            TUIChatLog.e(TAG, "image " + uri + " not readable: " + e);
        }
        return file.getPath();
    }
}
