/*
 * Shows the user's personal photo album as a three-column grid backed by a SmartRefreshLayout, and
 * lets the user add or delete photos. Every reload goes through onRefresh, which resets to page 1
 * and asks the presenter for the list; the presenter answers through refreshDataSuccess or
 * loadDataError. Adding a photo opens PictureSelector for a single cropped and compressed image,
 * and the chosen file is passed to the presenter's uploadImg. Deleting sends the photo id to
 * delPhotoList. After either one succeeds, the list is refreshed again so that the grid and the
 * visibility of the add button match the server.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.mvp.presenter.MyPhotoPresenter;
import com.belbedor.xinl.mvp.view.ada.MyPhotoAda;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.ImageFileCropEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.EmptyAdapterPhotoUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoAct extends BaseAct<MyPhotoPresenter> implements OnRefreshListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page number sent to refreshListData; onRefresh sets it back to 1, and loadDataError uses it
     * to tell a refresh failure from a load-more failure.
     */
    private int mPageIndex = 1;
    /**
     * Set only when a load-more fails and cleared on each refresh.
     */
    private boolean isClosed = false;
    private MyPhotoAda mAdapter;
    private TextView btn_submit;

    @Override
    protected MyPhotoPresenter createPresenter() {
        return new MyPhotoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn_submit = findViewById(R.id.btn_submit);

        initListView();
        initImmersionBar(false);
        setTitleText("个人相册");
        setOnClickListener(btn_submit);
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyPhotoAda();
        // Only taps on the delete icon inside a cell are acted on, and DoubleClickHelper drops
        // repeated taps so that one photo is not deleted twice.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            if (view.getId() == R.id.iv_del) {
                MyPhotoInfo info = (MyPhotoInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + info.getImg());
                // The numeric photo id is sent as a string; the grid is not changed here but
                // rebuilt by delPhotoListSuccess.
                mPresenter.delPhotoList(String.valueOf(info.getId()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first load starts as soon as the adapter is attached, so refreshDataSuccess always
        // has an adapter to fill.
        onRefresh(mSmartRefreshLayout);
    }

    private void showTip() {
        // Confirm dialog with the custom dialog_tip_del layout; both buttons only close it,
        // because onConfirm is empty.
        new XPopup.Builder(getActivity())
                .asConfirm("提示", "个人相册中上传9张本人的图片，\n可以帮您吸引到更多异性的关注~", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, null, false, R.layout.dialog_tip_del)
                .show();
    }

    private void takePhoto() {
        // Single-image picker: selection is fixed at exactly one image, GIFs are excluded, and
        // with isDirectReturnSingle the pick returns at once to imgSelectCallback.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(1)
                .setLanguage(0)
                .setCropEngine(new ImageFileCropEngine(false))
                .setCompressEngine(new ImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                .isPageStrategy(true)
                .isPageSyncAlbumCount(true)
                .isDisplayCamera(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .isGif(false)
                .isEmptyResultReturn(false)
                .setImageSpanCount(4)   // 每行显示个数int
                .forResult(this.imgSelectCallback);
    }

    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Because min and max selection are 1 and empty results are not returned, the result
            // holds one item and index 0 is that image.
            LocalMedia info = result.get(0);
            // The picker can report a zero width or height; for real images the size is read from
            // the file itself, so that GlideUtil gets a LocalMedia with real dimensions.
            if ((info.getWidth() == 0
                    || info.getHeight() == 0)
                    && PictureMimeType.isHasImage(info.getMimeType())) {
                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), info.getPath());
                info.setWidth(imageExtraInfo.getWidth());
                info.setHeight(imageExtraInfo.getHeight());
            }

            // GlideUtil.returnImgPath picks the local file path to upload from the LocalMedia.
            String path = GlideUtil.returnImgPath(getMContext(), info);
            mPresenter.uploadImg(new File(path));
        }

        @Override
        public void onCancel() {
            // 取消
        }
    };



    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh, an empty-view tap, and each add or delete success all restart from
        // page 1.
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    /**
     * isLoadMore is not read; each result replaces the whole grid.
     */
    public void refreshDataSuccess(List<MyPhotoInfo> list, boolean isLoadMore) {
        // A null or empty list shows the add button, the upload tip dialog and an empty view whose
        // tap runs onRefresh again, then clears the grid and stops the refresh spinner.
        if (list == null || list.size() == 0) {
            btn_submit.setVisibility(View.VISIBLE);
            showTip();
            EmptyAdapterPhotoUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
            return;
        }

        // The add button is shown only while there are fewer than 9 photos; for example, 5 photos
        // keep it visible, while 9 hide it.
        if (list.size() < 9) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }

        // Stored paths are relative, so each item is rewritten in place with HttpUrl.OSS_Url in
        // front before the adapter loads it; the list objects then hold the full URLs.
        for (MyPhotoInfo info : list) {
            info.setImg(HttpUrl.OSS_Url + info.getImg());
        }
        mAdapter.setList(list);
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * On page 1 the refresh is ended as failed and the grid is replaced by an empty view passed
     * false; otherwise the adapter's load-more is marked failed and the refresh layout is enabled
     * again.
     */
    public void loadDataError() {
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterPhotoUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Reached once an upload has been saved; the refresh brings in the new photo and re-checks the
     * 9-photo limit.
     */
    public void addPhotoListSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    public void delPhotoListSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }


    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        // The submit button is the add-photo entry point.
        if (view.getId() == R.id.btn_submit) {
            takePhoto();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a refresh that is still running when the screen closes, so the layout does not keep
        // animating.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
