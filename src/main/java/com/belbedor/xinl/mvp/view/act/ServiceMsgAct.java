/*
 * Shows a paged list of service messages with pull-to-refresh and automatic load-more, as the view
 * half of ServiceMsgPresenter. The activity asks the presenter for a page number, and the
 * presenter answers through refreshDataSuccess, loadNextPageDataSuccess or loadDataError. Refresh,
 * load-more and the error path all share mPageIndex and isClosed. A refresh turns load-more off
 * until the first page returns, and a load-more turns pull-to-refresh off until its result or
 * error comes back.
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
import com.belbedor.xinl.mvp.info.ServiceMsgInfo;
import com.belbedor.xinl.mvp.presenter.ServiceMsgPresenter;
import com.belbedor.xinl.mvp.view.ada.ServiceMsgAda;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class ServiceMsgAct extends BaseAct<ServiceMsgPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ServiceMsgAda mAdapter;
    /**
     * Page number sent to the presenter; 1 is the first page, and loadDataError uses it to tell a
     * failed refresh from a failed load-more.
     */
    private int mPageIndex = 1;
    /**
     * Set after a failed load-more so the retry asks for the same page: if page 3 fails, isClosed
     * becomes true and the next onLoadMore requests 3 again instead of 4.
     */
    private boolean isClosed = false;

    @Override
    protected ServiceMsgPresenter createPresenter() {
        return new ServiceMsgPresenter();
    }

    // 初始化视图
    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();
        initImmersionBar(false);
        setTitleText("系统消息");
    }

    // 初始化列表视图
    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // 共用配置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ServiceMsgAda();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // Loads page 1 as soon as the list is set up.
        onRefresh(mSmartRefreshLayout);
    }

    // 刷新数据
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Keeps load-more from firing while the list is being replaced; refreshDataSuccess turns
        // it back on only when the first page reports haveNext.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    // 加载更多 mPageIndex+1
    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off during a load-more; both loadNextPageDataSuccess branches and
        // the load-more branch of loadDataError turn it back on.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) {
            mPageIndex = mPageIndex + 1;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    // 刷新数据成功
    public void refreshDataSuccess(List<ServiceMsgInfo> data, boolean haveNext) {
        // An empty first page shows an empty view whose tap reruns onRefresh; load-more stays off
        // because onRefresh disabled it.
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
        } else {
            mAdapter.setList(data);
            mSmartRefreshLayout.finishRefresh();
            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    // 加载下一页成功
    public void loadNextPageDataSuccess(List<ServiceMsgInfo> data, boolean haveNext) {
        // A page that arrived clears the retry flag, so the next load-more moves on to the
        // following page.
        isClosed = false;
        // Null means no more data; an empty but non-null list is still added and then follows
        // haveNext.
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

    // 获取列表失败
    public void loadDataError() {
        // Page 1 means the failed request was a refresh, so the list is cleared and an empty view
        // without a retry listener is shown. A later page keeps the loaded rows and shows the
        // load-more failure footer instead.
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

    // 生命周期～销毁
    @Override
    protected void onDestroy() {
        // Stops a refresh that is still running when the screen closes.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_msg;
    }
}
