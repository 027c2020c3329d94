/*
 * Shows a paged list of SyZsInfo items with pull-to-refresh and automatic load-more. Fetching is
 * handed to InZsPresenter, and results come back through refreshDataSuccess,
 * loadNextPageDataSuccess or loadDataError. mPageIndex holds the page to request. isClosed records
 * that the last next-page request failed, so the retry asks for the same page again. Refresh and
 * load-more are kept apart: a refresh turns load-more off until its result arrives, and a
 * load-more disables the refresh layout until its result or error turns it back on.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.SyZsInfo;
import com.belbedor.xinl.mvp.presenter.InZsPresenter;
import com.belbedor.xinl.mvp.view.act.InListAct;
import com.belbedor.xinl.mvp.view.ada.SyZsListAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class InZsFrag extends BaseLazyFrag<InListAct, InZsPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private SyZsListAda mAdapter;

    /**
     * Page number sent to the presenter. It starts at 1 and every refresh resets it to 1.
     * loadDataError relies on this to tell a failed refresh (page 1) from a failed next page (page
     * 2 or higher).
     */
    private int mPageIndex = 1;
    /**
     * Set when a next-page load fails. While it is true, onLoadMore does not advance mPageIndex.
     * For example, if page 3 fails, the retry requests page 3 again rather than page 4.
     */
    private boolean isClosed = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_in_zs;
    }

    @Override
    protected InZsPresenter createPresenter() {
        return new InZsPresenter();
    }

    @Override
    protected void initView(View root) {
        initListView(root);
    }

    private void initListView(View root) {
        mSmartRefreshLayout = root.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // 列表
        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SyZsListAda();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Auto load-more calls onLoadMore when the list nears its end, but only after
        // refreshDataSuccess has enabled load-more.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void startLoadData() {
        LogUtil.d(own + "startLoadData");
        // The first lazy load takes the same path as a user's pull-to-refresh, so page 1 is
        // fetched through refreshListData.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off during a refresh so a next-page request cannot append to a list that
        // is being replaced. refreshDataSuccess turns it back on only when haveNext is true.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    /**
     * 加载下一页数据,仅在开始加载下一页数据时调用一次
     */
    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays disabled until loadNextPageDataSuccess or loadDataError turns it
        // back on.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) {
            mPageIndex++;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<SyZsInfo> data, boolean haveNext) {
        // A null or empty first page clears the list and shows the empty view. Tapping that view
        // runs onRefresh again.
        if (data != null && data.size() != 0) {
            mAdapter.setList(data);
            mSmartRefreshLayout.finishRefresh();
            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
        }
    }

    public void loadNextPageDataSuccess(List<SyZsInfo> data, boolean haveNext) {
        // Clears the failure flag so the next onLoadMore advances to the following page.
        isClosed = false;
        // Only null ends load-more right away. An empty but non-null list is appended, and
        // haveNext then decides whether loading continues.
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
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    public void loadDataError() {
        // Only a refresh leaves mPageIndex at 1, because onLoadMore always raises it to at least 2
        // first.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            // Ends the refresh indicator as failed and shows an empty view with no retry click.
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;
            // loadMoreFail lets the user tap to retry. Because isClosed is set, that retry keeps
            // the same page number.
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
