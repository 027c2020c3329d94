/*
 * Shows a paged list of users in a pull-to-refresh RecyclerView: a row tap opens that user's
 * profile, and a row child-view click opens a private chat. A refresh resets the page to 1 and
 * asks the presenter for it; it is triggered by the first lazy load, a pull gesture or a tap on
 * the empty view. Scrolling to the end asks for the next page. The public result methods then
 * replace the list, append a page or report a failure, and re-enable the gesture that the request
 * switched off. mPageIndex and isClosed are shared by the request and result methods and decide
 * which page a retry asks for.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.WhoCarePresenter;
import com.belbedor.xinl.mvp.view.act.LoveMeAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.ada.WhoCareAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class WhoCareFrag extends BaseLazyFrag<LoveMeAct, WhoCarePresenter> implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * This is the 1-based page last requested. loadDataError reads it to tell a failed refresh
     * (page 1) from a failed load-more (any higher page).
     */
    private int mPageIndex = 1;
    private WhoCareAda mAdapter;
    //上次加载更多失败时为 true，重试时不再递增页码
    private boolean isClosed = false;

    @Override
    protected WhoCarePresenter createPresenter() {
        return new WhoCarePresenter();
    }

    @Override
    protected void initView(View view) {
        initListView(view);
    }

    private void initListView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new WhoCareAda();
        // The double-click guard drops a second quick tap, so the profile is not opened twice. The
        // numeric uid is passed on as a String.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            final UserInfo item = (UserInfo) adapter.getItem(position);
            UserCenterAct.toThis(getActivity(), String.valueOf(item.getUid()));
        });
        // 私聊按钮(WhoCareAda 注册的子控件点击)
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            UserInfo item = (UserInfo) adapter.getItem(position);
            TUIUtils.startMyChat(getActivity(), String.valueOf(item.getUid()), item.getNick());
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Auto load-more calls onLoadMore when the list reaches its end, but only while load-more
        // is enabled. A refresh re-enables it only when haveNext is true.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_who_care;
    }

    @Override
    protected void startLoadData() {
        // The lazy first load reuses the refresh path, so page 1 and the cleared retry flag are
        // set the same way as on a pull.
        LogUtil.d(own+"startLoadData");
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is off while page 1 is in flight, so an end-of-list scroll cannot request the
        // next page against the old list.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);

        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own+"当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays disabled until the page result or an error arrives, so a refresh
        // cannot reset mPageIndex mid-load. Example: page 3 fails, so isClosed becomes true and
        // mPageIndex stays 3, and the retry asks for page 3 again instead of 4.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) mPageIndex++;
        LogUtil.d(own+"当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<UserInfo> mList, boolean haveNext) {
        // Null and empty results both show the empty view, and tapping it refreshes again.
        // Load-more stays disabled, as onRefresh left it.
        if (mList == null || mList.size() == 0) {
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own+"empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
        } else {
            mAdapter.setList(mList);
            mSmartRefreshLayout.finishRefresh();
            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    public void loadNextPageDataSuccess(List<UserInfo> mList, boolean haveNext) {
        isClosed = false;
        // A null page ends paging. An empty non-null list is appended as nothing and still follows
        // haveNext.
        if (mList == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
        } else {
            mAdapter.addData(mList);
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
        // Page 1 means the failed request was a refresh: the list is cleared and an empty view
        // with no retry listener is shown. Otherwise the footer shows a load failure and the page
        // index is kept for the retry.
        if (mPageIndex == 1) {
            LogUtil.e(own+"刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own+"加载失败");
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
