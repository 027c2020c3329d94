/*
 * Paged list of followed users with pull-to-refresh and automatic load-more. Refresh resets to
 * page 1 and asks the presenter for it. Load-more asks for the next page. The presenter reports
 * back through refreshDataSuccess, loadNextPageDataSuccess or loadDataError. The two gestures are
 * kept from overlapping: a refresh turns load-more off, and a load-more turns the refresh layout
 * off until a result comes back. Tapping an item's chat button opens a chat, and tapping its image
 * opens the user's profile, with repeated taps filtered out.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.MyCarePresenter;
import com.belbedor.xinl.mvp.view.ada.MyCareAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

/**
 * 关注列表
 */
public class MyCareAct extends BaseAct<MyCarePresenter> implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyCareAda mAdapter;
    /**
     * One-based number of the page last requested; error handling reads it to tell a refresh from
     * a next-page load.
     */
    private int mPageIndex = 1;
    /**
     * True after a next-page load fails, so the retry asks for the same page; for example, if page
     * 2 fails, the retry requests page 2 again instead of page 3.
     */
    private boolean isClosed = false;

    @Override
    protected MyCarePresenter createPresenter() {
        return new MyCarePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_care;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();
        initImmersionBar(false);
        setTitleText("关注");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyCareAda();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps that come too fast after a previous one are dropped before any navigation.
            if (DoubleClickHelper.isOnDoubleClick()) return;
            UserInfo info = ((MyCareAda) adapter).getItem(position);
            if (view.getId() == R.id.btn_chat) {
                LogUtil.d(own + "click info: " + info.getNick());
                turnToChat(info);
            } else if (view.getId() == R.id.iv_img) {
                UserCenterAct.toThis(getActivity(), String.valueOf(info.getUid()));
            }
        });
        // Load-more fires by itself near the list end, but only once refreshDataSuccess enables
        // it.
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        //首次进入主动刷新
        onRefresh(mSmartRefreshLayout);
    }

    /**
     * 跳转到聊天页面
     */
    private void turnToChat(UserInfo user) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(user.getUid()), user.getNick());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is turned off while page 1 reloads so that no next-page result is appended to
        // a list that is being replaced.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        // A fresh refresh clears any earlier load failure, so the next load-more moves on from
        // page 1 to page 2.
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is blocked while a page loads; every result path turns it back on.
        mSmartRefreshLayout.setEnabled(false);
        // Normally moves to the next page; after a failure the same page number is sent again.
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<UserInfo> data, boolean haveNext) {
        // A null or empty first page shows an empty view, and tapping it runs onRefresh again;
        // setList(null) clears any old items.
        if (data == null || data.size() == 0) {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击空布局重新刷新
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
        } else {
            mAdapter.setList(data);
            mSmartRefreshLayout.finishRefresh();
            // Load-more is turned on only when the server reports another page; otherwise the
            // end-of-list footer is shown.
            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    public void loadNextPageDataSuccess(List<UserInfo> data, boolean haveNext) {
        isClosed = false;
        // A null page is treated as the end of the list. An empty non-null list is added as-is and
        // haveNext decides what happens next.
        if (data == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
        } else {
            mAdapter.addData(data);
            mSmartRefreshLayout.setEnabled(true);
            if (haveNext) {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                // After the last page, load-more is also turned off, so it stays off until a
                // refresh turns it back on.
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    public void loadDataError() {
        // A page index of 1 means the failed call was a refresh. Any higher index means a
        // next-page load, and the index is left as it is for the retry.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            // This empty view is set with no click listener, unlike the one used for an empty
            // result.
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;
            // loadMoreFail shows the failed footer while isClosed keeps the page number for the
            // retry.
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束下拉刷新
        if (mSmartRefreshLayout != null) {
            // Stops any refresh animation still running when the screen is destroyed.
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
