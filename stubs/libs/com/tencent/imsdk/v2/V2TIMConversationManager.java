// Stand-in for the Tencent IM SDK's V2TIMConversationManager (in-process IM): the logged-in user's
// conversations, newest first, with their unread counts.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            Map<String, V2TIMMessageManager.Box> map = V2TIMMessageManager.boxes.get(self);
            if (map != null) {
                for (Map.Entry<String, V2TIMMessageManager.Box> e : map.entrySet()) {
                    if (e.getValue().messages.isEmpty()) continue;
                    V2TIMConversation c = new V2TIMConversation();
                    c.userID = e.getKey();
                    V2TIMUserFullInfo info = V2TIMManager.profiles.get(c.userID);
                    c.showName = info == null || info.getNickName() == null ? c.userID : info.getNickName();
                    c.faceUrl = info == null ? null : info.getFaceUrl();
                    c.unreadCount = e.getValue().unread;
                    List<V2TIMMessage> msgs = e.getValue().messages;
                    c.lastMessage = msgs.get(msgs.size() - 1);
                    list.add(c);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastMessage.seq, a.lastMessage.seq));
        // Every conversation comes back in one call, with no paging, unlike the SDK's list that is
        // fetched with a nextSeq and count.
        callback.onSuccess(list);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long total = 0;
        synchronized (V2TIMManager.class) {
            Map<String, V2TIMMessageManager.Box> map = V2TIMMessageManager.boxes.get(self);
            if (map != null) {
                for (V2TIMMessageManager.Box box : map.values()) total += box.unread;
            }
        }
        callback.onSuccess(total);
    }
}
