/*
 * Shows a single-column paged list of TxListInfo, with pull-to-refresh for page 1 and automatic
 * load-more for later pages. The two are locked against each other: a refresh disables load-more
 * until its result arrives, and a load-more disables pull-to-refresh until its result or error.
 * After a failed next-page load, isClosed keeps onLoadMore from advancing the page, so the retry
 * asks for the same page again.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.presenter.InXjPresenter;
import com.belbedor.xinl.mvp.view.act.InListAct;
import com.belbedor.xinl.mvp.view.ada.TxListAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class InXjFrag extends BaseLazyFrag<InListAct, InXjPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private TxListAda mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private int mPageIndex = 1;
    /**
     * Set by a failed next-page load. For example, if page 3 fails, the next onLoadMore requests
     * page 3 again instead of page 4.
     */
    private boolean isClosed = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_in_xj;
    }

    @Override
    protected InXjPresenter createPresenter() {
        return new InXjPresenter();
    }

    @Override
    protected void initView(View rootView) {
        initListView(rootView);
    }

    private void initListView(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new TxListAda();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more fires on reaching the list end, but only once a refresh result has enabled it.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void startLoadData() {
        LogUtil.d(own + "startLoadData");
        // The first lazy load uses the same path as pull-to-refresh.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Stops a scroll to the end from requesting another page while page 1 is loading.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }


    @Override
    public void onLoadMore() {
        // Pull-to-refresh is disabled so a refresh cannot reset mPageIndex while this page is
        // pending.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed)
            mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<TxListInfo> data, boolean haveNext) {
        if (data == null || data.size() == 0) {
            // After an empty first page, load-more stays disabled because onRefresh turned it off.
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
        mAdapter.setList(data);
        mSmartRefreshLayout.finishRefresh();
        // More pages re-enable load-more; otherwise the end marker is shown.
        if (haveNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void loadNextPageDataSuccess(List<TxListInfo> data, boolean haveNext) {
        isClosed = false;
        // A null page ends loading. A non-null page, even an empty one, is appended and then
        // handled according to haveNext.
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
        // A failed first page clears the list and shows an empty view with no retry listener. A
        // failed later page calls loadMoreFail, so the user can retry that same page.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
