/*
 * Parses a custom message's JSON data into a CustomQbbMessage and exposes its coin and loveId,
 * returning empty strings when nothing was parsed; the display text is fixed.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomQbbMessage;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class CustomQbbMessageBean  extends TUIMessageBean {
    private CustomQbbMessage customQbbMessage;
    @Override
    public String onGetDisplayString() {
            // Fixed label independent of the payload, so it is also shown when parsing fails.
            return "求表白";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Bytes are decoded with the platform default charset before Gson parses them; empty data
        // skips parsing entirely.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customQbbMessage = gson.fromJson(data, CustomQbbMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = "+e);
            }
        }
        setExtra(onGetDisplayString());
    }
    public String getCoin() {
        return customQbbMessage != null ? customQbbMessage.coin : "";
    }
    public String getLoveId() {
        return customQbbMessage != null ? customQbbMessage.loveId : "";
    }
}
