/*
 * Shows a paged list of dynamic news items with pull-to-refresh and automatic load-more, and opens
 * a detail screen for each tapped item. initView builds the list and immediately requests page 1;
 * the presenter is asked for a page and reports back through refreshDataSuccess,
 * loadNextPageDataSuccess or loadDataError. These callbacks share mPageIndex and isClosed: a
 * refresh resets to page 1, a load-more advances the page, and a failed load-more keeps the page
 * number so the retry fetches it again. While one kind of load is running, the other gesture is
 * switched off.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.DynamicNewsInfo;
import com.belbedor.xinl.mvp.presenter.DynamicNewsPresenter;
import com.belbedor.xinl.mvp.view.ada.DynamicNewsAda;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class DynamicNewsAct extends BaseAct<DynamicNewsPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private DynamicNewsAda mAdapter;
    /**
     * Page number of the last request, where 1 means a refresh; loadDataError uses it to tell a
     * refresh failure from a load-more failure.
     */
    private int mPageIndex = 1;
    /**
     * Set by a failed load-more so the next onLoadMore keeps mPageIndex: if page 3 fails, the
     * retry asks for page 3 again, not page 4.
     */
    private boolean isClosed = false;

    @Override
    protected DynamicNewsPresenter createPresenter() {
        return new DynamicNewsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();

        initImmersionBar(false);
        setTitleText("动态消息");
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new DynamicNewsAda();
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Ignores a quick second tap so the detail screen is not opened twice.
            if (DoubleClickHelper.isOnDoubleClick()) return;
            DynamicNewsInfo item = (DynamicNewsInfo) adapter.getItem(position);
            // 1 是图片，其他是视频
            if (item.getLifes().getType() == 1) {
                // An empty image string goes to the single-image screen; otherwise the string is
                // split on commas, so "a,b" gives 2 parts and opens the multi-image screen, while
                // "a" gives 1 part and opens the single-image screen.
                if (TextUtils.isEmpty(item.getLifes().getImgs())) {
                    LogUtil.e(own + "DynamicDesc_单图");
                    DynamicOneAct.toThis(getActivity(), String.valueOf(item.getLife_id()));
                } else {
                    String[] split = item.getLifes().getImgs().split(",");
                    if (split.length > 1) {
                        LogUtil.e(own + "DynamicDesc_多图");
                        DynamicMoreAct.toThis(getActivity(), String.valueOf(item.getLife_id()));
                    } else {
                        LogUtil.e(own + "DynamicDesc_单图");
                        DynamicOneAct.toThis(getActivity(), String.valueOf(item.getLife_id()));
                    }
                }
            } else {
                LogUtil.e(own + "DynamicDesc_视频");
                DynamicVideoAct.toThis(getActivity(), String.valueOf(item.getLife_id()));
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // Loads page 1 right away by calling the refresh handler directly.
        onRefresh(mSmartRefreshLayout);
    }

    // 开始刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is off while page 1 is fetched, so reaching the bottom cannot request page 2
        // before the list is replaced; refreshDataSuccess turns it back on when more pages exist.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    // 开始加载
    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays disabled during the page fetch; each load-more result path enables
        // it again.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    /**
     * 刷新列表
     */
    public void refreshDataSuccess(List<DynamicNewsInfo> mData, boolean isNext) {
        // A null or empty first page clears the list and shows an empty view whose click runs the
        // refresh again; load-more stays off because onRefresh disabled it.
        if (mData == null || mData.size() == 0) {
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
        mAdapter.setList(mData);
        mSmartRefreshLayout.finishRefresh();
        // isNext tells whether another page exists; if not, the load-more footer shows its end
        // state.
        if (isNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPageDataSuccess(List<DynamicNewsInfo> mData, boolean isNext) {
        // Clears the retry flag so the next load-more moves on to the following page.
        isClosed = false;
        // A null page ends paging; an empty list still goes through addData.
        if (mData == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        mAdapter.addData(mData);
        mSmartRefreshLayout.setEnabled(true);
        if (isNext) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    public void loadDataError() {
        // Page 1 means the refresh failed, so the list is cleared and an empty view without a
        // click handler is shown; otherwise the failed load-more is marked for retry.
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

    /**
     * 页面销毁时结束刷新
     */
    @Override
    protected void onDestroy() {
        // Stops a refresh that is still running when the screen closes; the null check covers a
        // layout that was never looked up.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroy();
    }
}
