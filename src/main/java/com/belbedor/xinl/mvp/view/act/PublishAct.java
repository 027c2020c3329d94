/*
 * Screen for composing a post: the user types up to 200 characters, picks either up to nine images
 * or one video through PictureSelector, may attach a location, and hands everything to
 * PublishPresenter.uploadFile. Picked file paths are gathered in imgs, the list passed on publish.
 * In image mode mData mirrors them for the grid adapter, with a trailing placeholder item that
 * opens the picker. The 图片/视频 choice sets mType, and fileFromPhoto clears what the other mode had
 * selected before opening the matching picker. Location runs from a permission check through
 * LocationHelper to a bottom popup whose choice fills mPositionBean; publishSuccess closes the
 * screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.map.LocationCallback;
import com.belbedor.xinl.map.LocationHelper;
import com.belbedor.xinl.map.PositionBean;
import com.belbedor.xinl.mvp.info.SelectImgInfo;
import com.belbedor.xinl.mvp.presenter.PublishPresenter;
import com.belbedor.xinl.mvp.view.ada.PublishImgAda;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.pop.LocPop;
import com.belbedor.xinl.utils.CommonUtil;
import com.belbedor.xinl.utils.GpsUtil;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity bound to PublishPresenter through BaseAct; the presenter is built by createPresenter
 * and reached through mPresenter when publishing.
 */
public class PublishAct extends BaseAct<PublishPresenter> {
    //文字输入框
    private EditText input_content;
    /**
     * Shows the current character count of input_content, refreshed in afterTextChanged.
     */
    private TextView tv_number;
    /**
     * File paths sent with the post: image paths in picker order, or a single video path. Entries
     * are removed by the same position as selectList and mData, so the three lists must stay
     * index-aligned.
     */
    private List<String> imgs;

    //收取位置
    private Layer layout_loc;
    private TextView tv_loc_select;
    //IMG列表
    private RecyclerView mRecyclerView;
    /**
     * Shared placeholder item (empty = true) that renders as the add button; the same instance is
     * re-added wherever the grid has room for more images.
     */
    private SelectImgInfo addSelectImgBean;
    /**
     * Grid rows: one SelectImgInfo per chosen image, followed by addSelectImgBean while fewer than
     * nine images are chosen. Because the placeholder is always last, a real item's position
     * equals its index in selectList and imgs.
     */
    private List<SelectImgInfo> mData;
    private PublishImgAda mPublishImgAda;

    //视频选择
    private View view_video;
    private ImageView iv_video_add;
    private ImageView iv_cover;
    private ImageView iv_video_play;
    private ImageView iv_video_del;

    /**
     * Last image result from the picker; passed back through setSelectedData so reopening the
     * gallery keeps earlier picks, and used as the preview source.
     */
    private ArrayList<LocalMedia> selectList;
    /**
     * Last video result from the picker; element 0 is the chosen video and also the preview source
     * for iv_cover.
     */
    private ArrayList<LocalMedia> selectVideoList;
    private LocPop locPop;
    /**
     * Location attached to the post; null means publish sends no address or coordinates.
     */
    private PositionBean mPositionBean;
    private BasePopupView locBasePopup;

    /**
     * Location permissions requested by checkPerm; onActivityResult reads this same list when the
     * settings page returns.
     */
    private List<String> permissions; //检测权限请求值
    //1图片2视频
    private int mType = 1;

    @Override
    protected PublishPresenter createPresenter() {
        return new PublishPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before any listener can fire, since the picker callbacks and delete handler
        // write into it.
        imgs = new ArrayList<>();
        input_content = findViewById(R.id.input_content);
        tv_number = findViewById(R.id.tv_number);
        layout_loc = findViewById(R.id.layout_loc);
        tv_loc_select = findViewById(R.id.tv_loc_select);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        view_video = findViewById(R.id.view_video);
        iv_video_add = findViewById(R.id.iv_video_add);
        iv_cover = findViewById(R.id.iv_cover);
        iv_video_play = findViewById(R.id.iv_video_play);
        iv_video_del = findViewById(R.id.iv_video_del);


        initImmersionBar(false);
        setTitleText("发布动态");
        initImgListView();

        CommonUtil.setBannerRound(iv_cover, 10);
        //不能输入空格等无效字符、并限制最大字数
        input_content.setFilters(new InputFilter[]{CommonUtil.NoEmptyAndEnterFilter, new InputFilter.LengthFilter(200)});
        // Updates the counter after each edit and trims input beyond 200 characters by cutting the
        // text before the cursor.
        input_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                tv_number.setText(String.valueOf(number));
                selectionStart = input_content.getSelectionStart();
                selectionEnd = input_content.getSelectionEnd();
                // When the watched text is over 200 characters, the character just before the
                // cursor (plus any selected span) is deleted, the text is set again and the cursor
                // is put back at the saved start position.
                if (temp.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    input_content.setText(s);
                    input_content.setSelection(tempSelection);
                }
            }
        });

        // Routes clicks on these views to onChildClick, which switches on the view id.
        setOnClickListener(findViewById(R.id.btn_loc_del),  view_video, iv_cover, iv_video_del, findViewById(R.id.btn_photo), findViewById(R.id.btn_loc), findViewById(R.id.btn_publish));
    }

    /**
     * 初始化图片列表
     */
    private void initImgListView() {
        // Placeholder is created once and reused so the grid can drop and re-add the very same
        // item.
        addSelectImgBean = new SelectImgInfo();
        addSelectImgBean.empty = true;
        mData = new ArrayList<>();
        // Grid starts with only the add button, so the first tap on it opens selectPic.
        mData.add(addSelectImgBean);

        // Three columns, so the nine-image maximum fills three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mPublishImgAda = new PublishImgAda();

        mPublishImgAda.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SelectImgInfo mInfo = (SelectImgInfo) adapter.getItem(position);
                // Placeholder taps open the gallery; real items open a preview at the tapped
                // position, which indexes selectList correctly because the placeholder sits after
                // all real items.
                if (mInfo.empty) {
                    selectPic();
                } else {
                    //打开预览
                    PictureSelector.create(PublishAct.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, selectList);
                }
            }
        });

        mPublishImgAda.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    //已选满9张（最后一张不为空）时，删除后需补回添加按钮
                    if (mData.size() == 9 && !mData.get(8).empty) {
                        selectList.remove(position);
                        mPublishImgAda.removeAt(position);
                        mData.remove(position);
                        mPublishImgAda.addData(addSelectImgBean);
                    } else {
                        selectList.remove(position);
                        mPublishImgAda.removeAt(position);
                        mData.remove(position);
                    }
                    // Keeps imgs index-aligned with mData and selectList after the delete.
                    imgs.remove(position);
                    LogUtil.d(own + "old data size：" + mData.size());
                }

            }

        });
        mRecyclerView.setAdapter(mPublishImgAda);
        mPublishImgAda.setList(mData);
    }

    /**
     * Receives the full image selection each time, including earlier picks fed back through
     * setSelectedData, so the grid and imgs are rebuilt from scratch instead of appended to.
     */
    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Keeps the picker's list so previews and deletes index into the same order as mData.
            selectList = result;
            mData.clear();

            imgs.clear();

            for (LocalMedia media : selectList) {
                // Missing dimensions are read from the image file itself so later code sees real
                // width and height.
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), media.getPath());
                        media.setWidth(imageExtraInfo.getWidth());
                        media.setHeight(imageExtraInfo.getHeight());
                    }
                }
                LogUtil.d(own + "IMMsg_文件名: " + media.getFileName());
                LogUtil.d(own + "IMMsg_是否压缩:" + media.isCompressed());
                LogUtil.d(own + "IMMsg_压缩:" + media.getCompressPath());
                LogUtil.d(own + "IMMsg_原图:" + media.getPath());
                LogUtil.d(own + "IMMsg_绝对路径:" + media.getRealPath());
                LogUtil.d(own + "IMMsg_是否裁剪:" + media.isCut());
                LogUtil.d(own + "IMMsg_裁剪:" + media.getCutPath());
                LogUtil.d(own + "IMMsg_是否开启原图:" + media.isOriginal());
                LogUtil.d(own + "IMMsg_原图路径:" + media.getOriginalPath());
                LogUtil.d(own + "IMMsg_沙盒路径:" + media.getSandboxPath());
                LogUtil.d(own + "IMMsg_原始宽高: " + media.getWidth() + "x" + media.getHeight());
                LogUtil.d(own + "IMMsg_裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
                LogUtil.d(own + "IMMsg_文件大小: " + media.getSize());
                // GlideUtil.returnImgPath chooses which of the media's paths is used; that path
                // goes both to the grid item and to the upload list, keeping them in step.
                String s = GlideUtil.returnImgPath(getMContext(), media);
                File file = new File(s);
                mData.add(new SelectImgInfo(file));
                imgs.add(s);
            }
            // Add button returns only while the count is under nine; with exactly nine images the
            // grid holds no placeholder.
            if (mData.size() < 9)
                mData.add(addSelectImgBean);
            mPublishImgAda.setList(mData);
        }

        @Override
        public void onCancel() {
        }
    };

    OnResultCallbackListener<LocalMedia> videoSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Single-selection mode, so the result holds the one chosen video; imgs is cleared
            // first so it ends with just that video's path.
            selectVideoList = result;
            imgs.clear();
            LocalMedia mInfo = result.get(0);

            // Width and height are read from the video file and stored back on the LocalMedia.
            MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getMContext(), mInfo.getPath());
            mInfo.setWidth(videoExtraInfo.getWidth());
            mInfo.setHeight(videoExtraInfo.getHeight());
            LogUtil.e(own + mInfo.getPath());
            LogUtil.e(own + mInfo.getRealPath());
            LogUtil.e(own + mInfo.getAvailablePath());

            iv_cover.setVisibility(View.VISIBLE);
            iv_video_play.setVisibility(View.VISIBLE);
            iv_video_del.setVisibility(View.VISIBLE);

            // Video posts upload the real path, the same one Glide draws as the cover.
            imgs.add(mInfo.getRealPath());
            GlideUtil.drawIcInContext(getMContext(), mInfo.getRealPath(), iv_cover);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 选择图片
     */
    private void selectPic() {
        // Multi-select gallery capped at nine images with at least one, with compression and
        // sandbox copying engines attached; the result goes to imgSelectCallback.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(0)  //设置语言 默认是0
                .setCompressEngine(new ImageFileCompressEngine()) // 只有pictureSelector设置了setcompressEngine压缩引擎，才能压缩
                .setSandboxFileEngine(new MeSandboxFileEngine()) //自定义拷贝Copier的话 需要实现接口IBridgeSandboxFileEngine
                .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                .isPageStrategy(true)  //分页加载 默认false
                .isPageSyncAlbumCount(true)  //分页加载+相册数量同步显示 默认false
                .isDisplayCamera(true)
                .isMaxSelectEnabledMask(true)  //达到最大选择量蒙层 默认false
                .setMaxSelectNum(9)  //最多选择图片0=无限制
                .setMinSelectNum(1) //最少0
                .isGif(false)//不显示gif图片
                .isWebp(false) // 不显示webp图片
                .isEmptyResultReturn(false) // 空数据点击保持
                .setImageSpanCount(4)   //一行显示的图片数量
                .setSelectedData(selectList)  //已选择的图片
                .forResult(imgSelectCallback);
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        // Single-select video gallery limited to clips and recordings of 20 seconds; the result
        // goes to videoSelectCallback. No earlier selection is passed in, so each pick replaces
        // the last.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setLanguage(0)  //设置语言 默认是0
                .setCompressEngine(new ImageFileCompressEngine()) //不设置压缩引擎就无法进行压缩
                .setSandboxFileEngine(new MeSandboxFileEngine()) //自定义拷贝Copier的话 需要实现接口IBridgeSandboxFileEngine
                .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                .isPageStrategy(true)  //分页加载 默认false
                .isPageSyncAlbumCount(true)  //分页加载+相册数量同步显示 默认false
                .isDisplayCamera(true)
                .setRecordVideoMaxSecond(20) //录视频大时长 秒数
                .setFilterVideoMaxSecond(20)//查询多少秒以内的视频
                .isMaxSelectEnabledMask(true)  //达到最大选择量蒙层 默认false
                .setMaxVideoSelectNum(1)  //最多选择视频数
                .isEmptyResultReturn(false) // 空数据点击保持
                .setImageSpanCount(4)   //一行显示的图片数量
                .forResult(videoSelectCallback);
    }

    /**
     * Shows the location list in a bottom popup; the LocPop and its XPopup wrapper are built on
     * first use and reused afterwards.
     */
    private void showLoc(List<PositionBean> list) {
        if (locPop == null) {
            locPop = new LocPop(this);

            // Clearing drops mPositionBean and hides the location row; choosing one stores it and
            // shows its title. Either way the popup closes.
            locPop.setPopupClickListener((position, isClear) -> {
                if (isClear) {
                    mPositionBean = null;
                    layout_loc.setVisibility(View.GONE);
                    tv_loc_select.setText(null);
                } else {
                    mPositionBean = position;

                    layout_loc.setVisibility(View.VISIBLE);
                    tv_loc_select.setText(mPositionBean.title);
                }

                locPop.dismiss();
            });

            // Popup height is capped at 75% of the screen. Example: a 2400-pixel-tall screen gives
            // a maxHeight of 1800.
            locBasePopup = new XPopup.Builder(this)
                    .hasStatusBarShadow(true)
                    .shadowBgColor(getColorById(R.color.Black_transparent_black_percent_10))
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .maxHeight((int) (ScreenUtil.getScreenHeight(getMContext()) * 0.75))//最大高度75%
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            // Fills the list once the popup view exists; this uses the list from
                            // the call that first created the popup.
                            locPop.initListData(list);
                        }
                    })
                    .asCustom(locPop);
        }
        // Reloads the list on every call, so later location results replace the first ones.
        locPop.initListData(list);

        locBasePopup.show();
    }

    /**
     * 文件来源
     */
    private void fileFromPhoto() {
        // mType 1 is image mode: any video path in imgs is dropped, the video views are hidden and
        // the image gallery opens.
        if (mType == 1) {
            mRecyclerView.setVisibility(View.VISIBLE);

            // imgs is cleared only when a video was actually chosen, so switching to image mode
            // again keeps image paths already in the list.
            if (selectVideoList != null) {
                if (!selectVideoList.isEmpty()) {
                    imgs.clear();
                }
                selectVideoList.clear();
            }
            view_video.setVisibility(View.GONE);
            iv_video_add.setVisibility(View.GONE);
            iv_cover.setVisibility(View.GONE);
            iv_video_play.setVisibility(View.GONE);
            iv_video_del.setVisibility(View.GONE);

            selectPic();
        } else {
            // Video mode: earlier image picks are discarded and the grid is reset to just the add
            // button, so an upload never mixes images with the video.
            mRecyclerView.setVisibility(View.GONE);
            if (selectList != null) {
                selectList.clear();
            }
            // imgs is cleared here as well. videoSelectCallback fills it when a video is
            // chosen.
            imgs.clear();
            mData.clear();
            mData.add(addSelectImgBean);
            mPublishImgAda.setList(mData);

            view_video.setVisibility(View.VISIBLE);
            iv_video_add.setVisibility(View.VISIBLE);
            iv_cover.setVisibility(View.GONE);
            iv_video_play.setVisibility(View.GONE);
            iv_video_del.setVisibility(View.GONE);

            selectVideo();
        }
    }

    /**
     * Callback used after a successful upload: shows a toast and closes the screen.
     */
    public void publishSuccess() {
        ToastUtils.show(getMContext(), "发布完成");
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        // Handles every view registered in initView via setOnClickListener.
        switch (v.getId()) {
            case R.id.btn_loc:
                initLoc();
                break;
            case R.id.btn_loc_del:
                mPositionBean = null;
                layout_loc.setVisibility(View.GONE);
                tv_loc_select.setText(null);
                break;
            case R.id.btn_photo:
                new XPopup.Builder(getActivity())
                        .borderRadius(ScreenUtil.dip2px(getMContext(), 10))
                        .asBottomList("", new String[]{"图片", "视频"}, (i, s) -> {
                            // The list index is zero-based, so 图片 (0) gives mType 1 and 视频 (1)
                            // gives mType 2, the values uploadFile expects for the post type.
                            mType = i + 1;

                            LogUtil.d(own + "Pub-Type: " + mType);
                            fileFromPhoto();
                        }).show();
                break;
            case R.id.btn_publish:
                //调用P层发布上传,动态文字介绍,图片地址,类型 1图片 2视频
                showLoading();

                // Location fields are sent only when one was picked; longitude and latitude are
                // passed as strings.
                if (mPositionBean != null) {
                    mPresenter.uploadFile(input_content.getText().toString(), imgs, mPositionBean.title,
                            String.valueOf(mPositionBean.longitude), String.valueOf(mPositionBean.latitude), mType, 0);
                } else {
                    mPresenter.uploadFile(input_content.getText().toString(), imgs, null, null, null, mType, 0);
                }
                break;
            // Previews the chosen video with autoplay that does not loop, starting at index 0 of
            // selectVideoList.
            case R.id.iv_cover:
                //打开预览
                PictureSelector.create(this)
                        .openPreview()
                        .isAutoVideoPlay(true)
                        .isLoopAutoVideoPlay(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(0, false, selectVideoList);
                break;
            case R.id.view_video:
                selectVideo();
                break;
            // Removes the chosen video and its path, and hides the cover, play and delete views;
            // the video area stays visible so it can be tapped to pick again.
            case R.id.iv_video_del:
                if (selectVideoList != null) {
                    selectVideoList.clear();
                }
                imgs.clear();
                iv_cover.setVisibility(View.GONE);
                iv_video_play.setVisibility(View.GONE);
                iv_video_del.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 检测权限
     */
    private void checkPerm() {
        // List is rebuilt on each check and kept in the field for onActivityResult.
        permissions = new ArrayList<>();
        permissions.add(Permission.ACCESS_FINE_LOCATION);
        permissions.add(Permission.ACCESS_COARSE_LOCATION);

        // Already granted goes straight to locating; otherwise the result of the request decides.
        if (!XXPermissions.isGranted(getMContext(), permissions)) {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                LogUtil.d(own + "checkPerm have P");
                                doNext(true);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            // A permanent denial only shows a toast pointing to settings; a plain
                            // denial goes through doNext(false), which shows its own message.
                            if (doNotAskAgain) {
                                LogUtil.d(own + "checkPerm: have never P");
                                ToastUtils.show(getMContext(), "为了系统的正常运行，请您在设置中打开应用的“定位”权限。");
                            } else {
                                LogUtil.d(own + "checkPerm: have n P");
                                doNext(false);
                            }
                        }
                    });
        } else {
            doNext(true);
        }
    }


    /*******************************************
     *                  定位
     *******************************************/
    private void initLoc() {
        // needCheckP decides whether runtime permission requests are needed; if not, locating
        // starts at once.
        if (needCheckP()) {
            LogUtil.d(own + "sys6.0+");
            //需要动态权限
            checkPerm();
        } else {
            LogUtil.d(own + "sys6.0-");
            //不需要动态权限
            doNext(true);
        }

    }

    /**
     * Single entry point for locating: false only shows a notice, true starts LocationHelper,
     * whose results reach showLoc through onPosition.
     */
    private void doNext(boolean allGranted) {
        if (!allGranted) {
            ToastUtils.show(getMContext(), "该功能需要您开启定位权限");
            return;
        }
        // Callback is set before startLocation so the first result is not missed; only onPosition
        // affects the UI, success and error are just logged.
        LocationHelper.get().setLocationCallback(new LocationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own + "AMap-onSuccess");
            }

            @Override
            public void onPosition(List<PositionBean> list) {
                LogUtil.d(own + "AMap-onPosition");
                showLoc(list);
            }

            @Override
            public void onError() {
                LogUtil.e(own + "AMap-onError");
            }
        });
        LocationHelper.get().startLocation();
    }

    /**
     * 从设置页或GPS设置返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(own + "onActivityResult：" + requestCode + " _ " + resultCode);

        // Permissions are checked again on return, using the list that checkPerm stored.
        if (requestCode == 1025) {
            LogUtil.d(own + "checkPerm from menu back");
            //设置页
            if (XXPermissions.isGranted(getMContext(), permissions)) {
                LogUtil.d(own + "checkPerm: Granted");
                doNext(true);
            } else {
                LogUtil.d(own + "checkPermission: not Granted");
                doNext(false);
            }
        } else if (requestCode == 10101) {
            //判断是否打开
            if (GpsUtil.isOPen(getMContext())) {
                // For this request code the GPS state decides whether locating starts.
                doNext(true);
            } else {
                doNext(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class cleanup.
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view id looked up in initView.
        return R.layout.act_publish;
    }
}
