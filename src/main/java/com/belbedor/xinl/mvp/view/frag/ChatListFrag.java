/*
 * Shows a paged list of users with pull-to-refresh and automatic load-more, fed by a presenter
 * that takes only a page number. A refresh resets to page 1. The presenter answers through
 * refreshDataSuccess, loadNextPageDataSuccess or loadDataError, which update the adapter and
 * switch the two gestures back on. Tapping a row's call button starts a video or an audio call,
 * chosen by that user's chat type.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.ChatListPresenter;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.ada.ChatListAda;
import com.belbedor.xinl.tui.MyCallUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class ChatListFrag extends BaseInnerFrag<MainAct, ChatListPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChatListAda mAdapter;
    /**
     * Page last requested. A value of 1 means the latest request was a refresh, which is how
     * loadDataError tells a refresh failure from a page failure.
     */
    private int mPageIndex = 1;
    /**
     * Set after a failed page load so the retry keeps the same page number. Cleared by a refresh
     * or by any page success.
     */
    private boolean isClosed = false;

    @NonNull
    @Override
    protected ChatListPresenter createPresenter() {
        return new ChatListPresenter();
    }

    @Override
    protected void findView(View view) {
        initListView(view);
    }

    private void initListView(View root) {
        mSmartRefreshLayout = root.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ChatListAda();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Rapid repeat taps are ignored, so one tap starts at most one call.
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }

            int id = view.getId();

            if (id == R.id.btn_video) {
                UserInfo userInfo = (UserInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + userInfo.getNick());
                // A chat type of 2 starts a video call; any other value starts an audio call.
                if (userInfo.getChatType() == 2) MyCallUtils.getInstance().callVideo(String.valueOf(userInfo.getUid()));
                else MyCallUtils.getInstance().callAudio(String.valueOf(userInfo.getUid()));
            }
        });

        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more fires as the list nears its end once enabled. onRefresh turns it off and
        // refreshDataSuccess turns it on again when more pages exist.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        showLoading();
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more is off while page 1 is fetched, so an append cannot mix into the list being
        // replaced.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Refresh is blocked during a page load and re-enabled by each outcome callback.
        mSmartRefreshLayout.setEnabled(false);
        // If page 2 failed, isClosed is set and this retry asks for page 2 again instead of page
        // 3.
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<UserInfo> dataList, boolean haveNext) {
        hideLoading();

        // A null or empty first page clears the list and shows an empty view whose tap runs the
        // refresh again.
        if (dataList == null || dataList.size() == 0) {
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

        mAdapter.setList(dataList);
        mSmartRefreshLayout.finishRefresh();
        // More pages turn load-more back on; otherwise the end marker is shown.
        if (haveNext) mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        else mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    public void loadNextPageDataSuccess(List<UserInfo> dataList, boolean haveNext) {
        isClosed = false;
        // A null page ends paging. An empty non-null list is appended as nothing, and haveNext
        // then decides the state.
        if (dataList == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        mAdapter.addData(dataList);
        mSmartRefreshLayout.setEnabled(true);
        if (haveNext) mAdapter.getLoadMoreModule().loadMoreComplete();
        else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    public void loadDataError() {
        hideLoading();

        // With the index at 1 the refresh failed, so the list is cleared and an empty view without
        // a retry listener is shown. Otherwise the load-more failure view appears, and the index
        // is kept for the retry.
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
        // Ends any refresh still running on the layout before the view is torn down.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
        super.onDestroyView();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_chat_list;
    }
}
