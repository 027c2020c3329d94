/*
 * Turns a gift custom message into a chat entry: onProcessMessage decodes the custom data bytes as
 * JSON into a CustomGiftMessage, then stores the display text as extra; getters return the parsed
 * fields or an empty string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomGiftMessage;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSPUtil;

public class CustomGiftMessageBean extends TUIMessageBean {
    /**
     * Stays null when the data is empty or the JSON fails to parse.
     */
    private CustomGiftMessage customGiftMessage;
    @Override
    public String onGetDisplayString() {
        // A sender equal to the string ZZSPUtil returns for key "uId" marks the gift as sent by
        // the local user ("送出礼物"); otherwise it reads as received ("收到礼物").
        if (TextUtils.equals(getV2TIMMessage().getSender(), ZZSPUtil.getString("uId"))){
            return "送出礼物"+getGiftName();
        }else {
            return "收到礼物"+getGiftName();
        }

    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customGiftMessage = gson.fromJson(data, CustomGiftMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = "+e);
            }
        }
        // Runs after parsing so the text carries the gift name; when parsing failed the getter
        // yields an empty name.
        setExtra(onGetDisplayString());
    }

    public String getGiftId() {
        return customGiftMessage != null ? customGiftMessage.giftId : "";
    }
    public String getGiftImg() {
        return customGiftMessage != null ? customGiftMessage.giftImg : "";
    }

    public String getGiftSvg() {
        return customGiftMessage != null ? customGiftMessage.giftSvg : "";
    }
    public String getGiftName() {
        return customGiftMessage != null ? customGiftMessage.giftName : "";
    }

    public String getGiftNum() {
        return customGiftMessage != null ? customGiftMessage.giftNum : "";
    }
}
