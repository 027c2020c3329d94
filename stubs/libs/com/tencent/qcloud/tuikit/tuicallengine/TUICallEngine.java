// Stand-in for TUICallEngine (com.tencent.qcloud.tuikit.tuicallengine): one call at a time, in process. A call
// rings the other user, who answers at once: observers get onUserJoin and onCallBegin (Role.Caller) on the main
// thread; hangup ends it and observers get onUserLeave and onCallEnd with the seconds it ran.
package com.tencent.qcloud.tuikit.tuicallengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real engine, where the callee must accept and may reject or not answer, this stub
 * joins the peer at once: onUserJoin and onCallBegin are posted to the main thread unless hangup
 * ran first, and a second call while one runs gives onError(-1).
 */
public class TUICallEngine {

    private static TUICallEngine sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TUICallObserver> mObservers = new ArrayList<>();
    private int mNextRoomId = 1;
    // The running call: null when there is none.
    private TUICommonDefine.RoomId mRoomId;
    private TUICallDefine.MediaType mMediaType;
    private String mPeerId;
    private long mBeginTime;

    private TUICallEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TUICallEngine createInstance(Context context) {
        if (sInstance == null) sInstance = new TUICallEngine(context);
        return sInstance;
    }

    public void addObserver(TUICallObserver observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void removeObserver(TUICallObserver observer) {
        mObservers.remove(observer);
    }

    public TRTCCloud getTRTCCloudInstance() {
        return TRTCCloud.sharedInstance(mContext);
    }

    /** Used by TUICallKit.call. */
    public void call(final String userId, final TUICallDefine.MediaType mediaType) {
        if (mRoomId != null) {
            for (TUICallObserver observer : new ArrayList<>(mObservers)) observer.onError(-1, "已在通话中");
            return;
        }
        final TUICommonDefine.RoomId roomId = new TUICommonDefine.RoomId();
        roomId.intRoomId = mNextRoomId++;
        mRoomId = roomId;
        mMediaType = mediaType;
        mPeerId = userId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRoomId != roomId) return;
                mBeginTime = SystemClock.elapsedRealtime();
                for (TUICallObserver observer : new ArrayList<>(mObservers)) {
                    observer.onUserJoin(userId);
                    observer.onCallBegin(roomId, mediaType, TUICallDefine.Role.Caller);
                }
            }
        });
    }

    public void hangup(TUICommonDefine.Callback callback) {
        if (mRoomId != null) {
            TUICommonDefine.RoomId roomId = mRoomId;
            long seconds = (SystemClock.elapsedRealtime() - mBeginTime) / 1000;
            mRoomId = null;
            for (TUICallObserver observer : new ArrayList<>(mObservers)) {
                observer.onUserLeave(mPeerId);
                observer.onCallEnd(roomId, mMediaType, TUICallDefine.Role.Caller, seconds);
            }
        }
        if (callback != null) callback.onSuccess();
    }
}
