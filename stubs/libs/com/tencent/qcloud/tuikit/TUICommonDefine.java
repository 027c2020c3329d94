// Stand-in for TUIKit's TUICommonDefine (com.tencent.qcloud.tuikit): the call room id and the result callback.
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {

    public static class RoomId {
        public int intRoomId;
    }

    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
