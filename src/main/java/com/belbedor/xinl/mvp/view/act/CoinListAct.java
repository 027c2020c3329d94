/*
 * Shows a paged list of coin transactions, with pull-to-refresh and more pages loaded as the user
 * scrolls. A refresh resets to page 1 and asks the presenter for it. The presenter answers through
 * refreshDataSuccess, loadNextPageDataSuccess or loadDataError, which update the adapter and turn
 * back on whichever gesture was switched off while the request ran. mPageIndex and isClosed are
 * shared by these paths so that a failed page is asked for again rather than skipped.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.CoinListInfo;
import com.belbedor.xinl.mvp.presenter.CoinListPresenter;
import com.belbedor.xinl.mvp.view.ada.CoinListAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

/**
 * 金币明细
 */
public class CoinListAct extends BaseAct<CoinListPresenter> implements OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private CoinListAda mAdapter;

    /**
     * Page last requested; it is 1 only after a refresh, which is how loadDataError tells a failed
     * refresh from a failed load-more.
     */
    private int mPageIndex = 1;
    /**
     * Set when a load-more fails so the next onLoadMore repeats that page: page 2 fails, isClosed
     * becomes true, and the retry asks for page 2 again instead of 3. Any successful page or a
     * refresh clears it.
     */
    private boolean isClosed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_coin_list;
    }

    @Override
    protected CoinListPresenter createPresenter() {
        return new CoinListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();
        initImmersionBar(false);
        setTitleText("金币明细");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new CoinListAda();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        mRecyclerView.setAdapter(mAdapter);
        // Fetches page 1 as soon as the list is set up by calling the refresh handler directly.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off until page 1 arrives with haveNext true, so scrolling cannot request
        // page 2 while page 1 is still being replaced.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is blocked while a next page loads; every result path for that request
        // turns it back on.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    /**
     * 更新数据
     */
    public void refreshDataSuccess(List<CoinListInfo> data, boolean haveNext) {
        // An empty or null first page clears the list and shows the empty view, whose click runs
        // the refresh again; load-more stays off from onRefresh.
        if (data == null || data.size() == 0) {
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
        if (haveNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 下一页数据获取成功
     */
    public void loadNextPageDataSuccess(List<CoinListInfo> data, boolean haveNext) {
        isClosed = false;
        // A null page is treated as the end of the list, and refresh is turned back on so the
        // screen is not left locked.
        if (data == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        mAdapter.addData(data);
        mSmartRefreshLayout.setEnabled(true);
        // loadMoreComplete lets the next scroll to the bottom call onLoadMore again; otherwise the
        // end state is shown and loading is switched off.
        if (haveNext) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    /**
     * 获取数据失败
     */
    public void loadDataError() {
        if (mPageIndex == 1) {//刷新失败
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {//加载失败
            LogUtil.e(own + "加载失败");
            // mPageIndex is left as it is, so the retry offered by loadMoreFail asks for the same
            // page.
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any refresh still running so the layout is not left mid-refresh after the screen
        // closes.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
    }

    public static void toThis(Context context, String userId) {
        Intent intent = new Intent(context, CoinListAct.class);
        intent.putExtra("Id", userId);
        context.startActivity(intent);
    }
}
