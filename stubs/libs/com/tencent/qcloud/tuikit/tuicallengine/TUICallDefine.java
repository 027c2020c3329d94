// Stand-in for TUICallEngine's TUICallDefine (com.tencent.qcloud.tuikit.tuicallengine): call media and roles.
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {

    public enum MediaType {
        Audio, Video
    }

    public enum Role {
        Caller, Called
    }
}
