/*
 * Builds a report or feedback form: a required description plus up to three images, submitted
 * through ReportPresenter.uploadFile. The intent's Type decides which ids are read and which
 * uploadFile overload is used. Type 2 needs a user id, and other types carry a dynamic id and an
 * item id. Picked images live in three parallel lists. selectList holds the selector's media,
 * imgList holds the upload paths, and mData holds the grid cells, with a trailing placeholder
 * while fewer than three images are picked. Every add, delete and reselection keeps these three
 * lists index-aligned.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.SelectImgInfo;
import com.belbedor.xinl.mvp.presenter.ReportPresenter;
import com.belbedor.xinl.mvp.view.ada.ReportImgAda;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.utils.SpanStringUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportAct extends BaseAct<ReportPresenter> {

    private TextView title_question;
    private EditText input_content;

    private List<String> imgList;
    private String mUid;
    private String mDynamicId;
    private String mId;
    /**
     * -1 means no type was passed, and initView closes the screen for any negative value. Type 1
     * changes the title to the feedback wording.
     */
    private int mType = -1;

    /**
     * Placeholder cell with empty set. It sits at the end of mData whenever fewer than three
     * images are picked, and tapping it opens the gallery.
     */
    private SelectImgInfo addSelectImgBean;

    /**
     * Media picked in the selector. It is used for preview, and it is passed back as preselected
     * data, so a new pick replaces the whole set.
     */
    private ArrayList<LocalMedia> selectList;
    private List<SelectImgInfo> mData;
    private ReportImgAda mReportImgAda;
    private RecyclerView mRecyclerView;

    @Override
    protected ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("Type", -1);
        if (mType < 0) {
            finish();
            return;
        } else if (mType == 2) {
            mUid = getIntent().getStringExtra("Id");
            if (TextUtils.isEmpty(mUid)) {
                finish();
                return;
            }
        } else {
            //动态，评论，回复共用act
            mDynamicId = getIntent().getStringExtra("DynamicId");
            mId = getIntent().getStringExtra("C2RId");
            LogUtil.e(own + "Dynamic_Report: " + mType + "_" + mDynamicId + "_" + mId);
        }
        imgList = new ArrayList<>();
        title_question = findViewById(R.id.title_question);
        input_content = findViewById(R.id.input_content);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initImgListView();
        initImmersionBar(false);
        setTitleText(mType == 1 ? "提交反馈" : "举报");
        // The heading is built in three appends so that only the asterisk gets the app_bg color
        // span.
        title_question.append("问题描述（");
        title_question.append(SpanStringUtils.setTextColor("*", 0, 1, getColorById(R.color.app_bg)));
        title_question.append("必填）");
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    private void initImgListView() {
        addSelectImgBean = new SelectImgInfo();
        addSelectImgBean.empty = true;
        mData = new ArrayList<>();
        mData.add(addSelectImgBean);
        // Three columns fit at most three images, or two images plus the placeholder.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mReportImgAda = new ReportImgAda();
        mReportImgAda.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SelectImgInfo info = (SelectImgInfo) adapter.getItem(position);
                if (info.empty) {
                    selectPic();
                } else {
                    // Preview uses the adapter position as an index into selectList. This lines up
                    // because real images come before the placeholder, in the same order as
                    // selectList.
                    PictureSelector.create(ReportAct.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, selectList);
                }
            }
        });
        mReportImgAda.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // imgList, selectList, the adapter and mData are all trimmed at the same
                    // position, so they stay aligned.
                    imgList.remove(position);
                    // A full grid has no placeholder, so one is added back after the removal.
                    // Example: with three images, deleting index 1 leaves two images plus the
                    // placeholder. With two images and the placeholder, a delete leaves one image
                    // and the placeholder.
                    if (mData.size() == 3 && !mData.get(2).empty) {
                        selectList.remove(position);
                        mReportImgAda.removeAt(position);
                        mData.remove(position);
                        mReportImgAda.addData(addSelectImgBean);
                    } else {
                        selectList.remove(position);
                        mReportImgAda.removeAt(position);
                        mData.remove(position);
                    }
                    LogUtil.d(own + "old data size：" + mData.size());
                }
            }
        });
        mRecyclerView.setAdapter(mReportImgAda);
        mReportImgAda.setList(mData);
    }

    private void selectPic() {
        // Allows one to three images, with the camera shown and no GIF or WebP. The current
        // selectList is passed as already selected.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(0)
                .setCompressEngine(new ImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                .isPageStrategy(true)
                .isPageSyncAlbumCount(true)
                .isDisplayCamera(true)
                .setMaxSelectNum(3)
                .setMinSelectNum(1)
                .isGif(false)
                .isWebp(false)
                .isEmptyResultReturn(false)
                .setImageSpanCount(4)
                .setSelectedData(selectList)
                .forResult(imgSelectCallback);
    }

    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // The result is the full selection, so mData and imgList are rebuilt from scratch
            // rather than appended to.
            selectList = result;
            mData.clear();
            imgList.clear();
            for (LocalMedia media : selectList) {
                // Images reported with a zero width or height get their size read from the file
                // before the path is resolved.
                if ((media.getWidth() == 0 || media.getHeight() == 0) && PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                }
                // The same returned path feeds both the grid cell and imgList, keeping their
                // indexes matched.
                String compressPath = GlideUtil.returnImgPath(getMContext(), media);
                File file = new File(compressPath);
                mData.add(new SelectImgInfo(file));
                imgList.add(compressPath);
            }
            // Example: picking two images gives three cells including the placeholder; picking
            // three gives exactly three cells and no placeholder.
            if (mData.size() < 3) {
                mData.add(addSelectImgBean);
            }
            mReportImgAda.setList(mData);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Both success callbacks show the same toast and close the screen.
     */
    public void doReportSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    public void doSuggestSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    @Override
    protected void onChildClick(@NonNull View v) {
        super.onChildClick(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // The description is required; the text that is sent is trimmed.
            if (TextUtils.isEmpty(input_content.getText())) {
                ToastUtils.show(getMContext(), "请输入问题描述信息");
                return;
            }
            // Types below 3 use the uid overload, where mUid is set only for type 2. Higher types
            // send the dynamic id and the item id.
            if (mType < 3) {
                mPresenter.uploadFile(mType, mUid, input_content.getText().toString().trim(), imgList, 0);
            } else {
                mPresenter.uploadFile(mType, mDynamicId, mId, input_content.getText().toString().trim(), imgList, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets only Id and Type, which fits the type 2 path that reads Id.
     */
    public static void toThis(Context context, String uid, int type) {
        Intent intent = new Intent(context, ReportAct.class);
        intent.putExtra("Id", uid);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    //动态，评论，回复共用act
    public static void toThis(Context context, String dynamicId, String id, int type) {
        Intent intent = new Intent(context, ReportAct.class);
        intent.putExtra("DynamicId", dynamicId);
        intent.putExtra("C2RId", id);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }
}
