/*
 * Reads a custom message's JSON into a CustomQlwMessage and exposes its gift fields, mapping the
 * payload's numbered names such as giftId1 to unnumbered getters. Getters return empty strings
 * when parsing did not run or failed, and the display text stays the same fixed label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomQlwMessage;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class CustomQlwMessageBean extends TUIMessageBean {
    /**
     * Null until onProcessMessage parses non-empty data successfully; a parse exception is logged
     * and leaves it null.
     */
    private CustomQlwMessage customQlwMessage;
    @Override
    public String onGetDisplayString() {
            return "求打赏礼物";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customQlwMessage = gson.fromJson(data, CustomQlwMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = "+e);
            }
        }
        // Stored as extra even when the payload could not be parsed, since the label does not
        // depend on it.
        setExtra(onGetDisplayString());
    }

    public String getGiftId() {
        return customQlwMessage != null ? customQlwMessage.giftId1 : "";
    }
    public String getGiftName() {
        return customQlwMessage != null ? customQlwMessage.giftName1 : "";
    }
    public String getGiftCoin() {
        return customQlwMessage != null ? customQlwMessage.giftCoin1 : "";
    }
    public String getGiftImg() {
        return customQlwMessage != null ? customQlwMessage.giftImg1 : "";
    }
    public String getGiftSvg() {
        return customQlwMessage != null ? customQlwMessage.giftSvg1 : "";
    }
    public String getGiftQm() {
        return customQlwMessage != null ? customQlwMessage.giftQm : "";
    }
    public String getLinkId() {
        return customQlwMessage != null ? customQlwMessage.linkId : "";
    }
}
