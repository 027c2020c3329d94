// Stand-in for the Tencent IM SDK's V2TIMMessageManager (in-process IM): creates messages, keeps every
// user's copy of each C2C conversation with its unread count, and tells the logged-in receiver's
// listeners about a new message.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    /** One user's copy of a conversation with one peer. */
    static class Box {
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
    }

    // owner user id -> peer user id -> box
    static final Map<String, Map<String, Box>> boxes = new HashMap<>();
    private static final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private static long lastSeq;

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem(data, description, extension);
        return msg;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        msg.imageElem = new V2TIMImageElem(imagePath);
        return msg;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Sends from the logged-in user to receiver: both keep a copy, the receiver's unread count grows. */
    public void sendMessage(V2TIMMessage msg, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(receiver) || msg.sender != null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid receiver or message already sent");
            return;
        }
        synchronized (V2TIMManager.class) {
            stamp(msg, self, receiver, ++lastSeq);
            box(self, receiver).messages.add(msg);
            if (!self.equals(receiver)) {
                Box other = box(receiver, self);
                other.messages.add(msg);
                other.unread++;
            }
        }
        callback.onSuccess(msg);
        // one process, one logged-in user: only a message to oneself reaches a logged-in receiver here
        if (receiver.equals(self)) {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg);
        }
    }

    /**
     * Puts a message into the logged-in user's own copy of the conversation with userID only, at the
     * top of it, not counted as unread. The owner's listeners hear of it so an open chat shows it.
     */
    public void insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (V2TIMManager.class) {
            List<V2TIMMessage> list = box(self, userID).messages;
            long seq = list.isEmpty() ? ++lastSeq : list.get(0).seq - 1;
            stamp(msg, sender, self.equals(sender) ? userID : self, seq);
            list.add(0, msg);
        }
        callback.onSuccess(msg);
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg);
    }

    /** The logged-in user's last count messages with userID, oldest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list;
        synchronized (V2TIMManager.class) {
            List<V2TIMMessage> all = box(self, userID).messages;
            // The slice keeps the box's oldest-first order, while the SDK's history list comes
            // newest first.
            list = new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
        }
        callback.onSuccess(list);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            if (callback != null) callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (V2TIMManager.class) {
            box(self, userID).unread = 0;
        }
        if (callback != null) callback.onSuccess();
    }

    private static void stamp(V2TIMMessage msg, String sender, String receiver, long seq) {
        msg.sender = sender;
        msg.receiver = receiver;
        msg.seq = seq;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgID = receiver + "-" + seq + "-" + msg.timestamp;
    }

    static Box box(String owner, String peer) {
        Map<String, Box> map = boxes.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            boxes.put(owner, map);
        }
        Box box = map.get(peer);
        if (box == null) {
            box = new Box();
            map.put(peer, box);
        }
        return box;
    }
}
