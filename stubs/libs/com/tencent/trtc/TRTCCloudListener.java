// Stand-in for TRTC's TRTCCloudListener (com.tencent.trtc): room and camera events, and the local frame hook.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {

    /** result: time taken to enter in ms, or a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onCameraDidReady() {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public interface TRTCVideoFrameListener {
        void onGLContextCreated();

        int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame);

        void onGLContextDestory();
    }
}
