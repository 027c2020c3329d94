/*
 * Shows a paged ranking list for one user, loading page 1 on refresh and later pages on scroll
 * through RankShPresenter, which answers through refreshDataSuccess, loadNextPageDataSuccess or
 * loadDataError. mPageIndex and isClosed are shared between the request methods and these
 * callbacks. The callbacks use them to tell a first-page result from a next-page one, and to
 * decide whether the next scroll retries the same page. While one kind of load runs, the other is
 * switched off, so the two requests do not overlap.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.RankShInfo;
import com.belbedor.xinl.mvp.presenter.RankShPresenter;
import com.belbedor.xinl.mvp.view.ada.RankShAda;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class RankShAct extends BaseAct<RankShPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;

    private String mUid;
    /**
     * True when the requested uid equals the logged-in uid. In that case mUid is cleared, and rows
     * become clickable.
     */
    private boolean isMyself;

    private RankShAda mAdapter;

    private int mPageIndex = 1;
    /**
     * Set after a failed next-page load, so the following onLoadMore asks for the same page again
     * instead of skipping it.
     */
    private boolean isClosed = false;


    @Override
    protected RankShPresenter createPresenter() {
        return new RankShPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_rank_sh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUid = getIntent().getStringExtra("Id");
        // With no uid there is nothing to load, so the screen closes before any view is set up.
        // onDestroy's null check covers this path.
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        initListView();
        initImmersionBar(false);
        setTitleText("守护榜");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new RankShAda();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Row clicks do nothing on another user's list, and DoubleClickHelper drops rapid
                // repeat taps.
                if (!isMyself) return;
                if (DoubleClickHelper.isOnDoubleClick()) return;
                RankShInfo info = (RankShInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + info.getIndex());
                UserCenterAct.toThis(getActivity(), String.valueOf(info.getUser().getUid()));
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // The uid check runs after the adapter is set up but before the first refresh. For the
        // logged-in user's own list, the presenter therefore receives null instead of the uid.
        if (TextUtils.equals(mUid, UserSPUtils.getLoginUid())) {
            isMyself = true;
            mUid = null;
        }
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more stays off until the page-1 result says whether more pages exist. This keeps a
        // scroll from firing a next-page request in the middle of a refresh.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mUid, mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is blocked while the next page loads. It is enabled again in both the
        // success and the error callbacks.
        mSmartRefreshLayout.setEnabled(false);
        // Example: page 2 fails, loadDataError sets isClosed, and mPageIndex stays 2, so the retry
        // asks for page 2 again; without the failure, 2 becomes 3.
        if (!isClosed) {
            mPageIndex += 1;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mUid, mPageIndex);
    }

    public void refreshDataSuccess(List<RankShInfo> data, boolean haveNext) {
        // An empty or null first page clears the list and shows an empty view whose click runs
        // onRefresh again.
        if (data == null || data.size() == 0) {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // haveNext chooses between enabling scroll loading and showing the end-of-list footer.
        if (haveNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void loadNextPageDataSuccess(List<RankShInfo> data, boolean haveNext) {
        isClosed = false;
        // A null page is handled as the end of the list, and pull-to-refresh is restored.
        if (data == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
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

    public void loadDataError() {
        // mPageIndex tells which request failed. A value of 1 means a refresh: the list is cleared
        // and an empty view with no retry handler is shown. A higher value means a next page: the
        // footer shows a failure, and the page number is kept for the retry.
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
    protected void onDestroy() {
        super.onDestroy();
        // mSmartRefreshLayout is null when initView finished early because the uid was missing.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The page argument is the user id, stored under the Id extra that initView reads.
     */
    public static void toThis(Context context, String page) {
        Intent intent = new Intent(context, RankShAct.class);
        intent.putExtra("Id", page);
        context.startActivity(intent);
    }
}
