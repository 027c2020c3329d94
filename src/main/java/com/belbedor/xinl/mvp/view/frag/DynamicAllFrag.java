/*
 * Shows a paged, pull-to-refresh list of posts and hands user actions on them to a
 * DynamicAllPresenter, which calls back into the public success and error methods here. A refresh
 * or first load always asks for page 1, and each load-more asks for the next page. mPageIndex and
 * isClosed together decide which page a request asks for, and tell a failed refresh apart from a
 * failed load-more. While a request is running, the other gesture is switched off: load-more
 * during a refresh, pull-to-refresh during a load-more. Child-view clicks cover like, image view,
 * report, profile, delete and chat.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.lookimg.ImgViewPagerAct;
import com.belbedor.xinl.lookimg.LookImgInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.DynamicAllPresenter;
import com.belbedor.xinl.mvp.view.act.DynamicMoreAct;
import com.belbedor.xinl.mvp.view.act.DynamicOneAct;
import com.belbedor.xinl.mvp.view.act.DynamicVideoAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.ada.DynamicAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicAllFrag extends BaseInnerFrag<MainAct, DynamicAllPresenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Page number of the most recent request, starting at 1; onRefresh resets it to 1, and
     * loadDataError reads it to tell which kind of request failed.
     */
    private int mPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The item whose child view was clicked last; doLikeSuccess changes this object, not the item
     * at the position it receives.
     */
    private DynamicInfo mDynamicInfo;
    private DynamicAda mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * True only after a load-more failure and until the next page succeeds or a refresh runs;
     * while true, onLoadMore does not advance mPageIndex.
     */
    private boolean isClosed = false;

    @Override
    protected DynamicAllPresenter createPresenter() {
        return new DynamicAllPresenter();
    }

    @Override
    protected void findView(View view) {
        initListView(view);
    }


    private void initListView(View root) {
        mSmartRefreshLayout = root.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new DynamicAda();
        // A tap inside the double-click window is dropped, so one tap opens only one detail
        // screen; the item's type and image count choose the screen in turnToDesc.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            DynamicInfo clickInfo = (DynamicInfo) adapter.getItem(position);
            turnToDesc(clickInfo);
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                // The field is stored before the switch, so a later doLikeSuccess callback updates
                // the item that was clicked.
                mDynamicInfo = (DynamicInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + mDynamicInfo.getId());

                switch (view.getId()) {
                    case R.id.btn_good:
                        LogUtil.d(own + "isGood: " + mDynamicInfo.getIsGood());
                        // The adapter position goes to the presenter with the id so the success
                        // callback can refresh that row.
                        mPresenter.doLike(String.valueOf(mDynamicInfo.getId()), position);
                        break;
                    case R.id.img_one:
                        LogUtil.e(own + "---show---img---one---");
                        Intent it = new Intent(getMContext(), ImgViewPagerAct.class);
                        List<LookImgInfo> imgInfos = new ArrayList<>();
                        LookImgInfo info = new LookImgInfo();
                        // The viewer gets a one-element list made from the stored first image path
                        // with HttpUrl.OSS_Url in front of it, opened at page 1; only the first
                        // image is shown even if the post has more.
                        info.setUrl(HttpUrl.OSS_Url + mDynamicInfo.getImgs().get(0));
                        imgInfos.add(info);
                        it.putExtra("page", 1);
                        it.putExtra("imgs", (Serializable) imgInfos);
                        startActivity(it);
                        break;
                    case R.id.btn_report:
                        ReportAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getId()), null, 3);
                        break;
                    case R.id.iv_uic:
                        UserCenterAct.toThis(getAttachActivity(), String.valueOf(mDynamicInfo.getUid()));
                        break;
                    case R.id.iv_del:
                        // Deletion needs a confirm dialog, and only onConfirm sends doDel; cancel
                        // does nothing. The position is the one captured at click time, and
                        // doDelSuccess later removes that index.
                        new XPopup.Builder(getActivity())
                                .asConfirm(null, "您确定删除这条动态吗",
                                        getString(R.string.dia_logout_cancel), getString(R.string.dia_logout_ok),
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                mPresenter.doDel(String.valueOf(mDynamicInfo.getId()), position);
                                            }
                                        }, null, false, R.layout.dialog_tip)
                                .show();
                        break;
                    case R.id.tv_chat:
                        // The chat opens with the post author's uid and nickname, not with the
                        // viewer's own.
                        turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
                        break;
                }
            }
        });
        // With auto load-more on, scrolling to the end of the list calls onLoadMore; onRefresh and
        // refreshDataSuccess switch the module off and on.
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void turnToChat(UserInfo chatInfo) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(chatInfo.getUid()), chatInfo.getNick());
    }

    /**
     * Type 1 with no images or one image opens DynamicOneAct; type 1 with two or more images opens
     * DynamicMoreAct; any other type opens DynamicVideoAct. For example, type 1 with three images
     * leads to DynamicMoreAct, and type 2 leads to the video screen whatever its images.
     */
    private void turnToDesc(DynamicInfo clickInfo) {
        if (clickInfo.getType() == 1) {
            if (clickInfo.getImgs() == null || clickInfo.getImgs().size() == 0) {
                LogUtil.e(own + "DynamicDesc_单图");
                DynamicOneAct.toThis(getAttachActivity(), String.valueOf(clickInfo.getId()));
            } else {
                if (clickInfo.getImgs().size() > 1) {
                    LogUtil.e(own + "DynamicDesc_多图");
                    DynamicMoreAct.toThis(getAttachActivity(), String.valueOf(clickInfo.getId()));
                } else {
                    LogUtil.e(own + "DynamicDesc_单图");
                    DynamicOneAct.toThis(getAttachActivity(), String.valueOf(clickInfo.getId()));
                }
            }
        } else {
            LogUtil.e(own + "DynamicDesc_视频");
            DynamicVideoAct.toThis(getAttachActivity(), String.valueOf(clickInfo.getId()));
        }
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_dynamic_all;
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        showLoading();
        // The first load reuses the refresh path so it also starts from page 1; showLoading is
        // undone by hideLoading in refreshDataSuccess or loadDataError.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is off while page 1 is requested so an end-of-list scroll cannot send a page
        // request at the same time; only refreshDataSuccess with haveNext turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off until loadNextPageDataSuccess or loadDataError turns it back
        // on. Example: page 3 fails, so isClosed becomes true and mPageIndex stays 3; the next
        // call asks for page 3 again instead of 4.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) {
            mPageIndex += 1;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<DynamicInfo> listInfo, boolean haveNext) {
        hideLoading();
        // A null or empty first page clears the list and shows an empty view whose click runs a
        // new refresh.
        if (listInfo == null || listInfo.size() == 0) {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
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
        // Every item gets updateVideoCover before it reaches the adapter; loadNextPageDataSuccess
        // does the same for later pages.
        for (DynamicInfo info : listInfo) {
            info.updateVideoCover();
        }
        mAdapter.setList(listInfo);
        mSmartRefreshLayout.finishRefresh();
        // When there are no more pages, loadMoreEnd shows the end state instead of enabling
        // further loads.
        if (haveNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void loadNextPageDataSuccess(List<DynamicInfo> listInfo, boolean haveNext) {
        isClosed = false;
        // Only null counts as the end here; an empty list is still appended (adding nothing), and
        // haveNext then decides.
        if (listInfo == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        for (DynamicInfo info : listInfo) {
            info.updateVideoCover();
        }
        mAdapter.addData(listInfo);
        mSmartRefreshLayout.setEnabled(true);
        // loadMoreComplete lets the next scroll to the end trigger onLoadMore again; otherwise
        // load-more is ended and switched off.
        if (haveNext) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    public void loadDataError() {
        hideLoading();
        // mPageIndex of 1 means a refresh or first load failed. The list is cleared and shows an
        // empty view with no retry listener, so the user must pull to retry.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;// keep the page index so the next load-more retries the failed page
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    public void doLikeSuccess(int position) {
        // Toggles the stored item locally without a new fetch. Example: isGood 0 with goodNum 5
        // becomes isGood 1 with goodNum 6; any nonzero isGood goes back to 0 and the count drops
        // by one.
        if (mDynamicInfo.getIsGood() == 0) {
            mDynamicInfo.setIsGood(1);
            mDynamicInfo.setGoodNum(mDynamicInfo.getGoodNum() + 1);
        } else {
            mDynamicInfo.setIsGood(0);
            mDynamicInfo.setGoodNum(mDynamicInfo.getGoodNum() - 1);
        }
        mAdapter.notifyItemChanged(position);
    }

    public void doDelSuccess(int position) {
        // Removes the row at the position captured when the delete was confirmed.
        mAdapter.removeAt(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh on resume runs only when the base class's isClick reports true.
        if (isClick()) {
            onRefresh(mSmartRefreshLayout);
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where the view was destroyed before findView set the
        // field; any running refresh is finished before the base class tears the view down.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroyView();
    }
}
