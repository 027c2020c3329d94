/*
 * Head-photo verification screen. The user picks one image from the camera or gallery through
 * PictureSelector with crop and compress engines. The chosen path is kept in uploadImg and shown
 * in iv_auth_add. Submit opens that path as a File and passes it to
 * AuthHeadPresenter.uploadFileToServer. Loading is shown just before the upload; authHeadSuccess
 * or the showError override hides it.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.presenter.AuthHeadPresenter;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.ImageFileCropEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class AuthHeadAct extends BaseAct<AuthHeadPresenter> {
    /**
     * Empty until a pick succeeds, and submit refuses to upload while it is empty. Each later pick
     * overwrites it.
     */
    private String uploadImg = "";
    private ImageView iv_auth_add, iv_state;

    /**
     * Shared by the camera and gallery flows, so both lead to the same path handling and preview.
     */
    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {

            // Only the first item is read. The gallery setup requires exactly one selection and
            // turns off empty results.
            LocalMedia item = result.get(0);
            // When width or height came back as 0 and the item is an image, the size is read from
            // the file and written back to the item.
            if ((item.getWidth() == 0 || item.getHeight() == 0)) {
                if (PictureMimeType.isHasImage(item.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), item.getPath());
                    item.setWidth(imageExtraInfo.getWidth());
                    item.setHeight(imageExtraInfo.getHeight());
                }
            }
            // The same string is used for the preview here and opened as a File on submit.
            uploadImg = GlideUtil.returnImgPath(getMContext(), item);
            GlideUtil.drawUIcInContext(getMContext(), uploadImg, iv_auth_add);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected AuthHeadPresenter createPresenter() {
        return new AuthHeadPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_auth_add = findViewById(R.id.iv_auth_add);
        iv_state = findViewById(R.id.iv_state);
        initImmersionBar(false);
        setTitleText("真实头像认证");
        setOnClickListener(findViewById(R.id.btn_photo),
                findViewById(R.id.btn_submit));
    }

    public void authHeadSuccess(String biz_id) {
        // Hides the loading shown on submit before closing.
        hideLoading();
        ToastUtils.show(getMContext(), "已提交，请等待审核!");
        finish();
    }


    public void authHeadNotifySuccess() {
        ToastUtils.show(getMContext(), "已提交，请等待审核!");
        finish();
    }

    private void fromOrTakePhoto(int position) {

        // Position 0, the first list entry, opens the camera; any other position opens a
        // single-choice gallery. Both use the same crop, compress, sandbox and limit-tips settings
        // and the same callback.
        if (position == 0)//拍照
            PictureSelector.create(AuthHeadAct.this)
                    .openCamera(SelectMimeType.ofImage())
                    .setLanguage(LanguageConfig.CHINESE)
                    .setCropEngine(new ImageFileCropEngine(true))
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .forResult(imgSelectCallback);
        else
            PictureSelector.create(AuthHeadAct.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setLanguage(LanguageConfig.CHINESE)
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
                    .isGif(false)
                    .isEmptyResultReturn(false)
                    .setImageSpanCount(4)
                    .forResult(imgSelectCallback);
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        int viewId = view.getId();
        // btn_photo opens a bottom list whose index goes to fromOrTakePhoto; btn_submit checks for
        // a picked image and uploads it.
        if (viewId == R.id.btn_photo)
            new XPopup.Builder(getActivity())
                    .borderRadius(ScreenUtil.dip2px(getMContext(), 10))
                    .asBottomList("", new String[]{"拍照", "从手机相册选择"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    fromOrTakePhoto(position);
                                }
                            })
                    .show();

        else if (viewId == R.id.btn_submit) {
            if (TextUtils.isEmpty(uploadImg)) {
                ToastUtils.show(getMContext(), "请您先上传头像");
                return;
            }
            // Loading starts here and is hidden by authHeadSuccess or showError.
            showLoading();

            File file = new File(uploadImg);
            // Logs the size of the file about to be sent, formatted in a readable unit.
            LogUtil.d(own + "img_size_ys: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));

            mPresenter.uploadFileToServer(file);
        }
    }

    /**
     * Runs the base error handling, then hides the loading shown on submit so a failed upload does
     * not leave it visible.
     */
    @Override
    public void showError(int code, String str, boolean showPage) {
        super.showError(code, str, showPage);
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_auth_head;
    }
}
