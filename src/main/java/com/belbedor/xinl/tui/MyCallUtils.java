/*
 * Places one-to-one audio and video calls through the Tencent call kit and bills them through
 * ChatModel. A public call method asks the server for a log id with beforeChat, keeps it in
 * mCallId, then dials. The call-engine observer registered in init then drives billing: when a
 * call begins in the caller role it sends one billing request and starts a Handler loop that
 * repeats every 61 seconds, and when the call ends it bills once more and stops the loop. Billing
 * errors -201 and -202 hang up the call. destroy cancels pending requests, removes the observer,
 * releases TRTC and clears the singleton.
 */
package com.belbedor.xinl.tui;

import android.os.Handler;

import com.belbedor.xinl.GlobalManager;
import com.belbedor.xinl.event.CloseMatchEvent;
import com.belbedor.xinl.event.GotoPayEvent;
import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.utils.JSONUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.trtc.TRTCCloud;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCallUtils {

    /**
     * Prefix for every log line from this class, built from the runtime class name.
     */
    private String own = " - " + getClass().getSimpleName() + " - ";

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile MyCallUtils instance;

    /**
     * Bound to the Looper of the thread that first calls getInstance; the billing loop runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Gap between billing requests: 61 × 1000 = 61,000 ms.
     */
    private int delay = 61 * 1000;
    /**
     * The billing runnable now scheduled, or null when none is pending; stopTask needs it to
     * cancel the loop.
     */
    private Runnable task;

    /**
     * Handles of the latest pre-call and billing requests; each new request overwrites the old
     * handle, so destroy cancels only the latest of each.
     */
    private Disposable callBeforeDisposable, callIngDisposable;
    private TUICallObserver tuiCallObserver;
    private final ChatModel chatModel = new ChatModel();
    /**
     * Server log id of the current call, set before dialing and sent with every billing request.
     */
    private String mCallId;

    private MyCallUtils() {
        LogUtil.d(own + "create");
    }

    /**
     * The lock is taken on GlobalManager.class, not on this class.
     */
    public static MyCallUtils getInstance() {
        if (instance == null) {
            synchronized (GlobalManager.class) {
                if (instance == null)
                    instance = new MyCallUtils();
            }
        }
        return instance;
    }

    /**
     * Must run before any call is billed. Each call adds another observer, and the field keeps
     * only the newest, which is the only one destroy removes.
     */
    public void init() {
        LogUtil.d(own + "init");
        TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).addObserver(tuiCallObserver = new TUICallObserver() {
            @Override
            public void onCallReceived(String callerId, List<String> calleeIdList, String groupId, TUICallDefine.MediaType callMediaType) {
                super.onCallReceived(callerId, calleeIdList, groupId, callMediaType);
                LogUtil.d(own + "TUICall-onCallReceived: " + callerId + "_" + callMediaType.name());
                // The receiving side caches the TRTC instance too, so destroy can leave the room.
                initBeauty();
            }

            @Override
            public void onCallCancelled(String callerId) {
                super.onCallCancelled(callerId);
                LogUtil.e(own + "TUICall-onCallCancelled: " + callerId);
            }

            @Override
            public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callMediaType, TUICallDefine.Role callRole) {
                super.onCallBegin(roomId, callMediaType, callRole);
                LogUtil.d(own + "TUICall-onCallBegin: " + roomId.intRoomId + "_" + callRole.name());
                // A call that begins ends any random match still waiting.
                EventBus.getDefault().post(new CloseMatchEvent());
                // Only the caller bills: one request as soon as the call starts, then every 61 s
                // through startTask.
                if (callRole == TUICallDefine.Role.Caller) {
                    calling(false);
                    startTask();
                }
            }

            @Override
            public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callMediaType, TUICallDefine.Role callRole, long totalTime) {
                super.onCallEnd(roomId, callMediaType, callRole, totalTime);
                LogUtil.d(own + "TUICall-onCallEnd: " + roomId.intRoomId + "_" + totalTime);
                // The caller bills once more at the end and stops the loop; the callee does
                // nothing here.
                if (callRole == TUICallDefine.Role.Caller) {
                    calling(true);
                    stopTask();
                }
                // Cleared for both roles, so the next call begins with no stale id.
                mCallId = null;
            }

            @Override
            public void onUserJoin(String userId) {
                super.onUserJoin(userId);
                LogUtil.d(own + "TUICall-onUserJoin: " + userId);
            }

            @Override
            public void onUserReject(String userId) {
                super.onUserReject(userId);
                LogUtil.e(own + "TUICall-onUserReject: " + userId);
            }

            @Override
            public void onUserNoResponse(String userId) {
                super.onUserNoResponse(userId);
                LogUtil.e(own + "TUICall-onUserNoResponse: " + userId);
            }

            @Override
            public void onUserLineBusy(String userId) {
                super.onUserLineBusy(userId);
                LogUtil.e(own + "TUICall-onUserLineBusy: " + userId);
            }

            @Override
            public void onUserLeave(String userId) {
                super.onUserLeave(userId);
                LogUtil.d(own + "TUICall-onUserLeave: " + userId);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                LogUtil.e(own + "TUICall-onKickedOffline");
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                LogUtil.e(own + "TUICall-onUserSigExpired");
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + "TUICall-onError: " + code + "_" + msg);
            }
        });
    }

    /**
     * Stops any earlier loop first so that only one runs. The runnable reposts itself, so requests
     * go out at 61 s, 122 s, 183 s and so on until stopTask.
     */
    private void startTask() {
        stopTask();
        handler.postDelayed(task = new Runnable() {
            @Override
            public void run() {
                LogUtil.d(own + "startTask once!");
                calling(false);
                handler.postDelayed(this, delay);
            }
        }, delay);
    }

    /**
     * Removes pending runs of the current runnable and forgets it; with no task this does nothing.
     */
    private void stopTask() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * Dials with a log id obtained elsewhere, skipping the beforeChat request.
     */
    public void callVideo(String uid, String callId) {
        mCallId = callId;
        doCallVideo(uid);
    }

    /**
     * Sends beforeChat with type 2. On success it reads sound_video_log_id from the JSON result
     * and dials through callVideo(uid, id); a missing key becomes the string "null".
     */
    public void callVideo(String uid) {
        callBeforeDisposable = chatModel.beforeChat(2, uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callVideo(uid, String.valueOf(JSONUtil.mapFromJson(String.valueOf(result)).get("sound_video_log_id")));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Code 0 stops billing and hangs up any current call without a toast. Any other
                // code shows the message. -201 also posts GotoPayEvent after the toast.
                if (code == 0) {
                    stopTask();
                    TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).hangup(null);
                } else
                    ToastUtils.show(GlobalManager.getInstance().getContext(), msg);
                if (code == -201)
                    EventBus.getDefault().post(new GotoPayEvent());
            }
        });
    }

    /**
     * Kept so destroy can stop remote views and leave the room.
     */
    private TRTCCloud mTRTCCloud;

    /**
     * Only caches the engine's TRTCCloud instance; no other setup happens here.
     */
    private void initBeauty() {
        mTRTCCloud = TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).getTRTCCloudInstance();
    }

    /**
     * Video caches the TRTC instance before dialing; doCallAudio does not.
     */
    private void doCallVideo(String uid) {
        initBeauty();
        TUICallKit.createInstance(GlobalManager.getInstance().getContext()).call(uid, TUICallDefine.MediaType.Video);
    }

    public void callAudio(String uid, String callId) {
        mCallId = callId;
        doCallAudio(uid);
    }

    /**
     * Same flow as the video version, with type 1. Here every error, code 0 included, only shows
     * the message, and nothing hangs up.
     */
    public void callAudio(String uid) {
        callBeforeDisposable = chatModel.beforeChat(1, uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callAudio(uid , String.valueOf(JSONUtil.mapFromJson(String.valueOf(result)).get("sound_video_log_id")));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(GlobalManager.getInstance().getContext(), msg);
                if (code == -201)
                    EventBus.getDefault().post(new GotoPayEvent());
            }
        });
    }

    private void doCallAudio(String uid) {
        TUICallKit.createInstance(GlobalManager.getInstance().getContext()).call(uid, TUICallDefine.MediaType.Audio);
    }

    //通话计费
    private void calling(boolean last) {
        // Sends one billing request for the current mCallId. It replaces callIngDisposable, so
        // destroy can cancel only the newest request.
        LogUtil.d(own + mCallId);
        callIngDisposable = chatModel.calling(mCallId, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Every billing error shows its message. Codes -201 and -202 also stop the 61 s
                // loop and hang up, so billing ends together with the call.
                ToastUtils.show(GlobalManager.getInstance().getContext(), msg);
                if (code == -201) {
                    //金币不足
                    stopTask();
                    TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).hangup(null);
                }
                if (code == -202) {
                    stopTask();
                    TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).hangup(null);
                }
            }
        });
    }

    /**
     * Tears down in order: cancel requests, remove the observer, leave the TRTC room, destroy the
     * shared TRTC instance, stop timers, drop the singleton.
     */
    public void destroy() {
        HttpUtil.cancel(callBeforeDisposable);
        HttpUtil.cancel(callIngDisposable);
        if (tuiCallObserver != null) {
            TUICallEngine.createInstance(GlobalManager.getInstance().getContext()).removeObserver(tuiCallObserver);
            tuiCallObserver = null;
        }
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // Runs even when no TRTC instance was cached and releases the shared one.
        TRTCCloud.destroySharedInstance();
        stopTask();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including a
            // billing runnable.
            handler.removeCallbacksAndMessages(null);
        }
        // The next getInstance builds a new object, which needs init again before its calls are
        // billed.
        instance = null;
        LogUtil.d(own + "destroy");
    }

}
