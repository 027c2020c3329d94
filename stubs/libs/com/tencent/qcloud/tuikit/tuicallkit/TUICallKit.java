// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit): places a call through the TUICallEngine stand-in.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

/**
 * Unlike the real TUICallKit, call shows no call screen; it only starts the engine's call.
 */
public class TUICallKit {

    private static TUICallKit sInstance;
    private final Context mContext;

    private TUICallKit(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TUICallKit createInstance(Context context) {
        if (sInstance == null) sInstance = new TUICallKit(context);
        return sInstance;
    }

    public void call(String userId, TUICallDefine.MediaType callMediaType) {
        TUICallEngine.createInstance(mContext).call(userId, callMediaType);
    }
}
