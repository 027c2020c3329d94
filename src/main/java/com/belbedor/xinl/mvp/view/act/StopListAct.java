/*
 * Shows a paged list of frozen earnings with pull-to-refresh and automatic load-more. A refresh
 * resets to page 1, and presenter results come back through refreshDataSuccess,
 * loadNextPageDataSuccess or loadDataError. mPageIndex, isClosed and the enabled states of refresh
 * and load-more are shared across these, so that refresh and load-more block each other while one
 * is running. Tapping the title opens an explanation web page.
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
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.presenter.StopListPresenter;
import com.belbedor.xinl.mvp.view.ada.TxListAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class StopListAct extends BaseAct<StopListPresenter> implements OnRefreshListener, OnLoadMoreListener {

    @Override
    protected StopListPresenter createPresenter() {
        return new StopListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_stoplist;
    }

    private TxListAda mAdapter;
    /**
     * Page last requested; it starts at 1, and loadDataError uses page 1 to tell a refresh failure
     * from a load-more failure.
     */
    private int mPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();
        initImmersionBar(false);
        setTitleText("冻结收益");
        setOnClickListener(findViewById(R.id.titleName));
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
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is switched off while page 1 reloads, so a next-page request cannot mix with
        // the reset list; refreshDataSuccess turns it back on only when haveNext is true.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is disabled while a next page loads; each result or error handler
        // re-enables it.
        mSmartRefreshLayout.setEnabled(false);
        // After a failed load-more, isClosed keeps the index so the retry asks for the same page,
        // e.g. page 3 fails and the retry requests page 3 again rather than 4.
        if (!isClosed)
            mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<TxListInfo> list, boolean haveNext) {
        // A null or empty first page shows the empty view, whose click runs a new refresh.
        if (list != null && list.size() != 0) {
            mAdapter.setList(list);
            mSmartRefreshLayout.finishRefresh();
            if (haveNext)
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            else
                mAdapter.getLoadMoreModule().loadMoreEnd();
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

    /**
     * Set only when a load-more fails; cleared by a refresh and by any next-page result.
     */
    private boolean isClosed = false;

    public void loadNextPageDataSuccess(List<TxListInfo> list, boolean haveNext) {
        isClosed = false;
        // A null page ends load-more; an empty but non-null list goes through addData and follows
        // haveNext.
        if (list == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
        } else {
            mAdapter.addData(list);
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
        // Page 1 means the refresh failed: the list is cleared and an empty view with no click
        // handler is shown.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            isClosed = true;
            // Shows the load-more failure footer; a retry from it calls onLoadMore with isClosed
            // set.
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }


    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.titleName:
                CommonWebAct.toThis(getActivity(), "冻结说明", HttpUrl.H5_Url_MoneyStop);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any refresh still in progress when the screen is destroyed.
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishRefresh();
    }
}
