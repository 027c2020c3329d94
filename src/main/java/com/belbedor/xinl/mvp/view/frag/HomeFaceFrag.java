/*
 * Shows users in a two-column grid loaded page by page, with pull-to-refresh and automatic loading
 * of further pages. The first load and pull-to-refresh both request page 1 straight from the
 * presenter, and onLoadMore requests the next page. Results return through refreshDataSuccess,
 * loadNextPageDataSuccess or loadDataError. These share mPageIndex and isClosed to tell a failed
 * refresh from a failed next page and to retry a failed page with the same index. Every reload
 * posts UpdatePubEvent, but the fragment registers for no events itself.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.UpdatePubEvent;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.HomeFacePresenter;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.ada.HomeFaceAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc : 颜值
 */

public class HomeFaceFrag extends BaseInnerFrag<MainAct, HomeFacePresenter> implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private HomeFaceAda mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Page last requested; loadDataError treats 1 as a failed refresh and any higher value as a
     * failed next page.
     */
    private int mPageIndex = 1;
    /**
     * True after a next-page failure so onLoadMore repeats that page; onRefresh and each next-page
     * success clear it.
     */
    private boolean isClosed = false;
    /**
     * Fixed filter values passed unchanged to every list request.
     */
    private String mType = "0", mStart = "18", mEnd = "100";

    @Override
    protected HomeFacePresenter createPresenter() {
        return new HomeFacePresenter();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_home_face;
    }

    @Override
    protected void findView(View view) {
        initListView(view);
    }

    private void initListView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new HomeFaceAda();
        // Taps go through DoubleClickHelper, so a quick second tap does not open a second profile
        // screen.
        mAdapter.setOnItemClickListener((baseQuickAdapter, item, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            UserInfo userInfo = (UserInfo) baseQuickAdapter.getItem(position);
            UserCenterAct.toThis(getAttachActivity(), String.valueOf(userInfo.getUid()));
        });
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view1, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            // Only the chat button child starts a conversation, using the uid as a string and the
            // nickname.
            if (view1.getId() == R.id.btn_chat) {
                UserInfo userInfo = (UserInfo) baseQuickAdapter.getItem(position);
                LogUtil.d(own + "click info: " + userInfo.getNick());
                turnToChat(userInfo);
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // With auto load-more on, scrolling to the end calls onLoadMore while load-more is
        // enabled.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void turnToChat(UserInfo userInfo) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(userInfo.getUid()), userInfo.getNick());
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        showLoading();
        // The first load takes the same path as pull-to-refresh. The loading indicator is shown
        // first and hidden by whichever result callback returns.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is disabled and paging reset before page 1 is requested, so reaching the end
        // of the old list cannot request page 2 during the reload.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex, mType, mStart, mEnd);
        EventBus.getDefault().post(new UpdatePubEvent());
    }

    @Override
    public void onLoadMore() {
        // Refresh is blocked while a next page loads and re-enabled in the success or error
        // callback.
        mSmartRefreshLayout.setEnabled(false);
        // isClosed keeps the index after a failed page: if page 3 fails, the index stays 3 and the
        // retry asks for page 3 again.
        if (!isClosed)  {
            mPageIndex += 1;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex, mType, mStart, mEnd);
    }

    /**
     * 刷新数据成功
     */
    public void refreshDataSuccess(List<UserInfo> datas, boolean hasNext) {
        hideLoading();
        // A null or empty first page clears the list and shows an empty view whose click reruns
        // onRefresh.
        if (datas == null || datas.size() == 0) {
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
        mAdapter.setList(datas);
        mSmartRefreshLayout.finishRefresh();
        // When hasNext is false the footer shows its end state and no further pages are requested
        // automatically.
        if (hasNext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 加载下一页数据成功
     */
    public void loadNextPageDataSuccess(List<UserInfo> datas, boolean hasNext) {
        isClosed = false;
        // A null page ends paging. A non-null empty list is appended as nothing and then follows
        // hasNext.
        if (datas == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        mAdapter.addData(datas);
        mSmartRefreshLayout.setEnabled(true);
        if (hasNext) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    public void loadDataError() {
        hideLoading();
        // Index 1 means the refresh failed, so the list is cleared and an empty view without a
        // click handler is shown. A later page failure only marks the footer failed and sets
        // isClosed for the retry.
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
        // Ends any running refresh animation before the views go; the null check covers a fragment
        // whose findView never ran.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroyView();
    }
}
