/*
 * Shows a paged list of withdrawal records with pull-to-refresh, automatic load-more and a total
 * in tv_total. The activity asks TxListPresenter for a page by number, and the results come back
 * through refreshDataSuccess, loadNextPageDataSuccess or loadDataError. Refresh and load-more lock
 * each other out: refresh turns load-more off and load-more turns pull-to-refresh off, and each is
 * turned back on when its result arrives. mPageIndex and isClosed together decide which page the
 * next request asks for.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.presenter.TxListPresenter;
import com.belbedor.xinl.mvp.view.ada.TxListAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class TxListAct extends BaseAct<TxListPresenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * 1-based number of the last page requested; every refresh resets it to 1.
     */
    private int mPageIndex = 1;
    /**
     * True after a load-more page has failed, so the next load-more asks for that same page again
     * instead of skipping it.
     */
    private boolean isClosed = false;
    private TextView tv_total;
    private TxListAda mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_txlist;
    }

    @Override
    protected TxListPresenter createPresenter() {
        return new TxListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_total = findViewById(R.id.tv_total);
        initListView();
        initImmersionBar(false);
        setTitleText("提现记录");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new TxListAda();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested at once through the same path as a pull-down.
        onRefresh(mSmartRefreshLayout);
    }

    /*刷新记录*/
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off until the first page arrives, so scrolling to the bottom cannot
        // request page 2 while a refresh is running.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        //重置当前已加载页面，重来
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    /*加载记录*/
    @Override
    public void onLoadMore() {
        //设置不可刷新，防止刷乱
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) {
            // Example: page 2 loaded and page 3 failed, so isClosed is true and this call asks for
            // 3 again instead of 4.
            mPageIndex++;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(String total, List<TxListInfo> data, boolean isHaveMoreData) {
        // A missing or empty total is shown as 0.
        if (TextUtils.isEmpty(total)) {
            tv_total.setText("0");
        } else {
            tv_total.setText(total);
        }

        // A null or empty first page shows the empty view, whose click starts a new refresh, and
        // load-more stays off in that case.
        if (data == null || data.size() == 0) {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            //结束刷新
            mSmartRefreshLayout.finishRefresh();
        } else {
            mAdapter.setList(data);
            //结束刷新
            mSmartRefreshLayout.finishRefresh();
            //上拉刷新结束
            if (isHaveMoreData) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                // When there are no more pages, the footer shows the end state and load-more is
                // not turned back on.
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    public void loadNextPageDataSuccess(String total, List<TxListInfo> data, boolean isHaveMoreData) {
        if (TextUtils.isEmpty(total)) {
            tv_total.setText("0");
        } else {
            tv_total.setText(total);
        }
        // Clears the retry flag so the next load-more moves on to the following page.
        isClosed = false;

        // A null page is treated as the end of the list; an empty non-null list is appended and
        // then handled by isHaveMoreData like any other page.
        if (data == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
        } else {
            mAdapter.addData(data);
            mSmartRefreshLayout.setEnabled(true);
            if (isHaveMoreData) {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    public void loadDataError() {
        // Page 1 means the failed request was a refresh, because load-more only ever asks for page
        // 2 or higher.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            //结束刷新
            mSmartRefreshLayout.finishRefresh(false);
            // A failed refresh clears the list and shows the empty view without a retry click.
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            //下次加载时重试当前页码
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            // Pull-to-refresh is turned back on after a failed load-more, the same as after a
            // successful one.
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any refresh still running when the screen closes.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
