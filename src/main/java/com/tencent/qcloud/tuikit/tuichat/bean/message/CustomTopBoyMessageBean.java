/*
 * Parses a custom message's JSON into a CustomTopBoyMessage, then sets a fixed label as extra.
 * String getters fall back to an empty string and the list getter to null when nothing was parsed,
 * while the two flag getters turn string fields into booleans.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTopBoyMessage;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.List;

public class CustomTopBoyMessageBean extends TUIMessageBean {
    /**
     * Null when the data is empty or fails to parse, which selects the fallback branch in every
     * getter.
     */
    private CustomTopBoyMessage customTopBoyMessage;
    @Override
    public String onGetDisplayString() {
            return "信息介绍";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Decoded with the platform default charset; empty data leaves the payload null, but the
        // label is still set.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customTopBoyMessage = gson.fromJson(data, CustomTopBoyMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = "+e);
            }
        }
        setExtra(onGetDisplayString());
    }

    public String getUid() {
        return customTopBoyMessage != null ? customTopBoyMessage.uid : "";
    }
    public String getUic() {
        return customTopBoyMessage != null ? customTopBoyMessage.uic : "";
    }
    /**
     * Only the exact string "1" counts as true; "0", "true", a missing field or no payload all
     * give false.
     */
    public boolean isAuth() {
        return customTopBoyMessage != null ? TextUtils.equals(customTopBoyMessage.isAuth,"1") : false;
    }
    public boolean isAuthHead() {
        return customTopBoyMessage != null ? TextUtils.equals(customTopBoyMessage.isAuthHead,"1") : false;
    }
    public String getNick() {
        return customTopBoyMessage != null ? customTopBoyMessage.nick : "";
    }
    public String getContent() {
        return customTopBoyMessage != null ? customTopBoyMessage.content : "";
    }
    public String getBianTitle1() {
        return customTopBoyMessage != null ? customTopBoyMessage.bianTitle1 : "";
    }
    public String getBianAsk1() {
        return customTopBoyMessage != null ? customTopBoyMessage.bianAsk1 : "";
    }
    public String getBianTitle2() {
        return customTopBoyMessage != null ? customTopBoyMessage.bianTitle2 : "";
    }
    public String getBianAsk2() {
        return customTopBoyMessage != null ? customTopBoyMessage.bianAsk2 : "";
    }
    /**
     * Unlike the string getters, returns null rather than an empty list, so callers must check
     * before iterating.
     */
    public List<CustomTopBoyMessage.UserDynamicBean> getDynamicList() {
        return customTopBoyMessage != null ? customTopBoyMessage.dynamicList : null;
    }
}
