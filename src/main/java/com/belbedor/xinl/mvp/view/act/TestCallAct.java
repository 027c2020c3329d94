/*
 * Provides a screen with one call button that starts an outgoing video call through the Tencent
 * call kit and logs how the call goes. A click on tv_call runs testCall. testCall first gets the
 * shared TRTCCloud and installs a local video frame hook, then registers a logging observer on the
 * call engine, and places the call last. onDestroy later leaves the room and releases the shared
 * TRTCCloud instance.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.List;

public class TestCallAct extends BaseAct {

    /**
     * Stays null until the first click reaches testCall, and onDestroy checks it before tearing
     * down the room.
     */
    private TRTCCloud mTRTCCloud;

    @Override
    protected int getLayoutId() {
        return R.layout.act_test_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        setTitleText("音视频通话");
        setOnClickListener(findViewById(R.id.tv_call));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen talks to the call SDKs directly instead of going
        // through a presenter.
        return null;
    }

    private void testCall() {
        // The shared instance is kept in the field so onDestroy can stop remote views, exit the
        // room and clear the listener.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        // The frame callback passes the input texture through to the output and returns 0, so it
        // adds a processing hook without changing the picture.
        mTRTCCloud.setLocalVideoProcessListener(2, 3, new TRTCCloudListener.TRTCVideoFrameListener() {
            @Override
            public void onGLContextCreated() {

            }

            @Override
            public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame1) {
                trtcVideoFrame1.texture.textureId = trtcVideoFrame.texture.textureId;
                return 0;
            }

            @Override
            public void onGLContextDestory() {

            }
        });

        // The observer only logs: each callback runs the base implementation first, then writes
        // the caller, room id, role, duration or error after the screen's log prefix. A new
        // observer is added every time testCall runs.
        TUICallEngine.createInstance(getMContext()).addObserver(new TUICallObserver() {
            @Override
            public void onCallReceived(String callerId, List<String> calleeIdList, String groupId, TUICallDefine.MediaType callMediaType) {
                super.onCallReceived(callerId, calleeIdList, groupId, callMediaType);
                LogUtil.d(own + "TUICall-onCallReceived: " + callerId + "_" + callMediaType.name());
            }

            @Override
            public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callMediaType, TUICallDefine.Role role) {
                super.onCallBegin(roomId, callMediaType, role);
                LogUtil.d(own + "TUICall-onCallBegin: " + roomId.intRoomId + "_" + role.name());
            }

            @Override
            public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callMediaType, TUICallDefine.Role role, long totalTime) {
                super.onCallEnd(roomId, callMediaType, role, totalTime);
                LogUtil.d(own + "TUICall-onCallEnd: " + roomId.intRoomId + "_" + totalTime);
            }

            @Override
            public void onUserJoin(String userId) {
                super.onUserJoin(userId);
                LogUtil.d(own + "TUICall-onUserJoin: " + userId);
            }

            @Override
            public void onUserLeave(String userId) {
                super.onUserLeave(userId);
                LogUtil.d(own + "TUICall-onUserLeave: " + userId);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Errors are logged at error level, while every other call event is logged at
                // debug level.
                LogUtil.e(own + "TUICall-onError: " + code + "_" + msg);
            }
        });

        // The call is placed only after the frame hook and the observer are in place.
        TUICallKit.createInstance(getMContext()).call("13", TUICallDefine.MediaType.Video);
    }


    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        // Only the call button starts a call; every other click reaches only the base handler.
        if (v.getId() == R.id.tv_call) {
            testCall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no call was started, because the field is assigned only in testCall.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // Runs even if testCall never ran, releasing the shared TRTCCloud after the local
        // reference has been cleared.
        TRTCCloud.destroySharedInstance();
    }
}
