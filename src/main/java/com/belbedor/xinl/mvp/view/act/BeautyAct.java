/*
 * Shows a camera preview screen for beauty settings. On start it checks runtime permissions; when
 * all are held it calls setBeauty, otherwise it requests them and setBeauty runs from the
 * permission callback once every one is granted. Tapping the title view calls enterRoom, which
 * joins a TRTC live room as anchor under the logged-in uid, starts the local camera preview in
 * mTXCloudVideoView and mutes local video and audio. onDestroy leaves the room and destroys the
 * shared TRTCCloud instance, so mTRTCCloud must not be used after it.
 */
package com.belbedor.xinl.mvp.view.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//美颜
public class BeautyAct extends BaseAct {

    /**
     * Set only by enterRoom and cleared to null in onDestroy, so it stays null until the title is
     * tapped.
     */
    private TRTCCloud mTRTCCloud;
    private TXCloudVideoView mTXCloudVideoView;
    private List<String> permissions;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        setTitleText("美颜设置");

        // When permissions are missing, checkPublishPermission has already fired the system
        // request, so only the toast is shown here and setBeauty is left to
        // onRequestPermissionsResult.
        boolean permission = checkPublishPermission();
        if (permission) {
            setBeauty();
        } else {
            ToastUtils.show(getMContext(), "请重新启动，并开启权限");
        }

        setOnClickListener(findViewById(R.id.titleName));
    }

    private boolean checkPublishPermission() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Only the missing permissions are requested, under request code 100, and false tells
            // initView to wait for the callback; if none are missing the list is empty and the
            // method returns true.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    private void checkPerm() {
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);

        if (!XXPermissions.isGranted(getMContext(), permissions)) {
            XXPermissions.with(this)
                    .permission(permissions).request(null);
        }
    }

    private void enterRoom() {
        // sharedInstance hands back one process-wide object on each call, and it gets the
        // application context so it does not hold this activity.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = 0; // TRTC SDKAppID
        trtcParams.userId = UserSPUtils.getLoginUid();
        // The login uid serves both as user id and, parsed to an int, as room number; a uid that
        // is not a decimal int within int range makes parseInt throw NumberFormatException.
        trtcParams.roomId = Integer.parseInt(UserSPUtils.getLoginUid());
        trtcParams.userSig = UserSPUtils.getLoginTIMSign();
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);

        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.mTXCloudVideoView);
        // true selects the front camera, and frames render into the TXCloudVideoView from the
        // layout.
        mTRTCCloud.startLocalPreview(true, mTXCloudVideoView);
        // Registers a per-frame hook that receives captured frames as 2D OpenGL textures, with
        // callbacks for the GL context being created and destroyed.
        mTRTCCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
            @Override
            public void onGLContextCreated() {

            }

            @Override
            public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                return 0;
            }

            @Override
            public void onGLContextDestory() {

            }
        });
        // Muting after entering keeps the preview on screen while no local video or audio is sent
        // to the room.
        mTRTCCloud.muteLocalVideo(0, true);
        mTRTCCloud.muteLocalAudio(true);
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        if (v.getId() == R.id.titleName) {
            enterRoom();
        }
    }

    /**
     * requestCode is not checked. The result counts as granted only if every entry is
     * PERMISSION_GRANTED, so an empty grantResults, as when the request is interrupted, leaves
     * granted true and setBeauty runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ToastUtils.show(getMContext(), "请重新启动，并开启权限");
        } else {
            setBeauty();
        }
    }

    /**
     * Cleanup runs whether or not enterRoom was ever called; destroySharedInstance releases the
     * singleton, so a later sharedInstance call builds a fresh one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_beauty;
    }

    private void setBeauty() {
    }

    /**
     * Receives SDK callbacks and logs them with the own prefix; the activity is held through a
     * WeakReference, though the callbacks shown never read it.
     */
    protected class TRTCCloudImplListener extends TRTCCloudListener {
        private WeakReference<BeautyAct> mContext;

        public TRTCCloudImplListener(BeautyAct activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            LogUtil.d(own + "onEnterRoom: " + result);
        }

        @Override
        public void onCameraDidReady() {
            super.onCameraDidReady();
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            LogUtil.e(own + errCode + "_" + errMsg);
        }
    }
}
