/*
 * Shows the current user's posts from DynamicMePresenter in a paged RecyclerView with
 * pull-to-refresh and automatic load-more. onRefresh restarts at page 1 and onLoadMore asks for
 * the next page. The presenter answers through refreshDataSuccess, loadNextPageDataSuccess or
 * loadDataError, which switch refresh and load-more back on, so each one is disabled while the
 * other is in flight. Tapping a row opens a detail screen chosen by post type and image count.
 * Child views like, delete, chat, open the poster's page or show the first image full-screen, and
 * like and delete results come back by list position.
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
import com.belbedor.xinl.mvp.presenter.DynamicMePresenter;
import com.belbedor.xinl.mvp.view.act.DynamicMoreAct;
import com.belbedor.xinl.mvp.view.act.DynamicOneAct;
import com.belbedor.xinl.mvp.view.act.DynamicVideoAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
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

public class DynamicMeFrag extends BaseInnerFrag<MainAct, DynamicMePresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DynamicAda mAdapter;
    /**
     * Starts at 1, and loadDataError treats the value 1 as meaning a refresh failed rather than a
     * later page.
     */
    private int mPageIndex = 1;//当前的页码
    /**
     * Holds the item from the most recent child click. doLikeSuccess changes this object but
     * refreshes the row at the position it is given, so it relies on the last child click being
     * the row that was liked.
     */
    private DynamicInfo mDynamicInfo;
    /**
     * Set when a next-page load fails, so the following onLoadMore retries the same page instead
     * of skipping it; for example, if page 3 fails, mPageIndex stays 3 and the retry asks for 3
     * again. It is cleared by a refresh and by a successful next page.
     */
    private boolean isClosed = false;

    @Override
    protected DynamicMePresenter createPresenter() {
        return new DynamicMePresenter();
    }

    @Override
    protected void findView(View view) {
        initListView(view);
    }

    private void initListView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        //设置适配器
        mAdapter = new DynamicAda();
        //条目点击
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Returns early when DoubleClickHelper reports a double click, so a repeated fast tap
            // does not open a second screen.
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            DynamicInfo item = (DynamicInfo) adapter.getItem(position);
            // Type 1 posts go to the image screens and any other type goes to the video screen. A
            // type 1 post with no images or exactly one image opens DynamicOneAct, and two or more
            // images open DynamicMoreAct; for example, 3 images opens DynamicMoreAct.
            if (item.getType() == 1) {
                if (item.getImgs() == null || item.getImgs().size() == 0) {
                    LogUtil.e(own + "DynamicDesc_单图");
                    DynamicOneAct.toThis(getAttachActivity(), String.valueOf(item.getId()));
                } else if(item.getImgs().size() > 1){
                    LogUtil.e(own + "DynamicDesc_多图");
                    DynamicMoreAct.toThis(getAttachActivity(), String.valueOf(item.getId()));
                } else {
                    LogUtil.e(own + "DynamicDesc_单图");
                    DynamicOneAct.toThis(getAttachActivity(), String.valueOf(item.getId()));
                }
            } else {
                LogUtil.e(own + "DynamicDesc_视频");
                DynamicVideoAct.toThis(getAttachActivity(), String.valueOf(item.getId()));
            }
        });
        //条目子类点击
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                // The tapped item is stored before the switch, because the like result and the
                // delete confirmation both read mDynamicInfo later.
                mDynamicInfo = (DynamicInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + mDynamicInfo.getId());
                switch (view.getId()) {
                    case R.id.btn_good:
                        LogUtil.d(own + "isGood: " + mDynamicInfo.getIsGood());
                        // The like state and count are not changed here; they are flipped only
                        // when doLikeSuccess is called.
                        mPresenter.doLike(String.valueOf(mDynamicInfo.getId()), position);
                        break;
                    case R.id.iv_uic:
                        UserCenterAct.toThis(getAttachActivity(), String.valueOf(mDynamicInfo.getUid()));
                        break;
                    case R.id.tv_chat:
                        turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
                        break;
                    case R.id.img_one:
                        LogUtil.e(own + "---show---img---one---");
                        Intent intent = new Intent(getMContext(), ImgViewPagerAct.class);
                        List<LookImgInfo> slideImgList = new ArrayList<>();
                        LookImgInfo lookImgInfo = new LookImgInfo();
                        // Only the first stored image path is shown, prefixed with
                        // HttpUrl.OSS_Url; get(0) needs the post to have at least one image.
                        lookImgInfo.setUrl(HttpUrl.OSS_Url + mDynamicInfo.getImgs().get(0));
                        slideImgList.add(lookImgInfo);

                        // The viewer receives a one-item list together with a "page" extra of 1.
                        intent.putExtra("page", 1);
                        intent.putExtra("imgs", (Serializable) slideImgList);
                        startActivity(intent);
                        break;
                    case R.id.iv_del:
                        // The delete request is sent only from onConfirm. onConfirm reads
                        // mDynamicInfo when the user confirms, not when the dialog opened.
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
                }
            }
        });
        // With auto load-more on, the adapter calls onLoadMore by itself when the list reaches its
        // end, but only while load-more is enabled.
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void turnToChat(UserInfo info) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(info.getUid()), info.getNick());
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        // The loading indicator shown here is hidden in refreshDataSuccess or loadDataError.
        showLoading();
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off during a refresh so a page request cannot overlap it;
        // refreshDataSuccess switches it back on only when haveNext is true.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);

    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off while a page loads; loadNextPageDataSuccess and loadDataError
        // switch it back on.
        mSmartRefreshLayout.setEnabled(false);
        // The page number advances only when the previous next-page attempt did not fail.
        if (!isClosed) {
            mPageIndex++;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);

    }

    public void refreshDataSuccess(List<DynamicInfo> data, boolean haveNext) {
        hideLoading();
        // A null or empty first page shows the empty view, which refreshes again when clicked.
        // Load-more is left disabled because setEnableLoadMore(true) is never reached in this
        // branch.
        if (data == null || data.size() == 0) {
            //设置空布局
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
        } else {
            for (DynamicInfo info : data) {
                // updateVideoCover runs on each item before it is handed to the adapter, and the
                // same happens for later pages.
                info.updateVideoCover();
            }
            mAdapter.setList(data);
            mSmartRefreshLayout.finishRefresh();
            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    public void loadNextPageDataSuccess(List<DynamicInfo> data, boolean haveNext) {
        isClosed = false;
        // A null page ends load-more. An empty, non-null page adds nothing and then follows
        // haveNext like any other page.
        if (data == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
        } else {
            for (DynamicInfo info : data) {
                info.updateVideoCover();
            }
            mAdapter.addData(data);
            mSmartRefreshLayout.setEnabled(true);
            if (haveNext) {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    public void loadDataError() {
        hideLoading();
        // A failure on page 1 clears the list and shows the empty view with no retry listener. A
        // failure on a later page keeps mPageIndex, sets isClosed, and shows the adapter's
        // load-failed state.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    public void doLikeSuccess(int position) {
        // An isGood of 0 becomes 1 and the count goes up by one; any other value becomes 0 and the
        // count goes down by one. For example, isGood 1 with goodNum 5 becomes isGood 0 with
        // goodNum 4.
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
        // Removes the row at the position captured when the delete icon was tapped.
        mAdapter.removeAt(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on resume whenever the base class's isClick() returns true.
        if (isClick()) {
            onRefresh(mSmartRefreshLayout);
        }
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_dynamic_me;
    }

    @Override
    public void onDestroyView() {
        if (mSmartRefreshLayout != null) {
            // Stops any refresh still showing before the view is torn down.
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroyView();
    }
}
