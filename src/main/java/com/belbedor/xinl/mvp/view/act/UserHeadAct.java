/*
 * Lets the user pick a head image from the camera or the gallery, uploads it, then logs in to the
 * Tencent IM service and moves on to MainAct. The picker returns through imgSelectCallback. It
 * fills in a missing image size, resolves a local file path, shows a loading indicator and asks
 * UserHeadPresenter to upload the file. editUserThreeSuccess hides the indicator and requests an
 * IM signature, and loadTimSignSuccess uses that signature to set up IM and log in. btn_past skips
 * the image and requests the signature directly.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseApp;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.presenter.UserHeadPresenter;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.ImageFileCropEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class UserHeadAct extends BaseAct<UserHeadPresenter> {

    //即时通信 IM 的 SDKAppID，在此填入
    private static final int TIM_SDK_APP_ID = 0;

    /**
     * Local path of the last picked image, set in imgSelectCallback and used to build the uploaded
     * File.
     */
    private String uploadImg = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_head;
    }

    @Override
    protected UserHeadPresenter createPresenter() {
        return new UserHeadPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        setOnClickListener(findViewById(R.id.btn_past), findViewById(R.id.btn_photo), findViewById(R.id.btn_submit));
    }

    private void fromOrTakePhoto(int isFrom) {
        // 0 opens the camera. Any other value opens the gallery, which allows exactly one image,
        // no GIFs, no camera tile and no empty result, and returns as soon as the image is picked.
        if (isFrom == 0) {
            PictureSelector.create(UserHeadAct.this)
                    .openCamera(SelectMimeType.ofImage())
                    .setLanguage(0)
                    .setCropEngine(new ImageFileCropEngine(true))
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .forResult(imgSelectCallback);
        } else {
            PictureSelector.create(UserHeadAct.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(1)
                    .setLanguage(0)
                    .setCropEngine(new ImageFileCropEngine(true))
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                    .isPageStrategy(true)
                    .isPageSyncAlbumCount(true)
                    .isDisplayCamera(false)
                    .isMaxSelectEnabledMask(true)
                    .isDirectReturnSingle(true)
                    .setMaxSelectNum(1)
                    .setMinSelectNum(1)
                    .isGif(false) //GIF图片是否可选
                    .isEmptyResultReturn(false)
                    .setImageSpanCount(4)
                    .forResult(imgSelectCallback);
        }

    }

    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Only the first item is read; both pickers are configured for a single image.
            LocalMedia media = result.get(0);
            // When a width or height comes back as 0 for an image, the real size is read from the
            // file and stored on the media before its path is resolved.
            if ((media.getWidth() == 0 || media.getHeight() == 0) && PictureMimeType.isHasImage(media.getMimeType())) {
                MediaExtraInfo imageSize = MediaUtils.getImageSize(getMContext(), media.getPath());
                media.setWidth(imageSize.getWidth());
                media.setHeight(imageSize.getHeight());
            }

            // GlideUtil picks which of the media's paths to use, and the File built from it is
            // what gets uploaded.
            uploadImg = GlideUtil.returnImgPath(getMContext(), media);
            File file = new File(uploadImg);
            LogUtil.d(own + "img_size_ys: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));
            // The loading indicator stays up until editUserThreeSuccess hides it.
            showLoading();
            mPresenter.uploadFileToServer(file);
        }

        @Override
        public void onCancel() {

        }
    };

    public void editUserThreeSuccess() {
        hideLoading();
        // After the image step, the next step is the IM signature request.
        mPresenter.loadTimSign();
    }

    public void loadTimSignSuccess(String tySign) {
        // Build information and SDK initialisation are set up before login, and login uses the
        // same app id and the stored login uid.
        TUIUtils.initBuildInformation();
        TUIUtils.init(getMContext(), TIM_SDK_APP_ID, null, null);
        TUIUtils.login(BaseApp.instance(), TIM_SDK_APP_ID, UserSPUtils.getLoginUid(), tySign, new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own + "TIM_login onSuccess");

                //记录已登录
                SPUtil.login();

                // Login is recorded locally first, then this screen is replaced by MainAct.
                startActivityFinish(MainAct.class);
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + "TIM_login errorCode = " + code + ", errorInfo = " + desc);

                // The toast and finish are posted to the UI thread, so they run there whatever
                // thread delivers the error callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getMContext(), "登录异常：" + code);
                        finish();
                    }
                });
            }
        });
    }


    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            // Skips choosing an image and goes straight to the IM signature request.
            case R.id.btn_past:
                mPresenter.loadTimSign();

                break;
            case R.id.btn_photo:
                // btn_photo passes 1, which opens the gallery.
                fromOrTakePhoto(1);

                break;
            case R.id.btn_submit:
                // btn_submit passes 0, which opens the camera.
                fromOrTakePhoto(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
