// Stand-in for TRTC's TRTCCloud (com.tencent.trtc), the video engine: there is no camera or media server here.
// enterRoom reports onEnterRoom and startLocalPreview reports onCameraDidReady (on the main thread); the rest
// only keeps state.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private TXCloudVideoView mLocalView;
    private TRTCCloudListener.TRTCVideoFrameListener mFrameListener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) sInstance.mHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mParams = params;
        final long start = SystemClock.elapsedRealtime();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports a positive time, meaning success. The SDK reports a negative
                // error code when entering fails.
                if (mListener != null) mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        // Only clears the params. The SDK also leaves the room and then calls onExitRoom.
        mParams = null;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalView = view;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onCameraDidReady();
            }
        });
    }

    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        mFrameListener = listener;
        return 0;
    }

    /**
     * This body is empty, as are muteLocalAudio and stopAllRemoteView, unlike in the SDK.
     */
    public void muteLocalVideo(int streamType, boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void stopAllRemoteView() {
    }
}
