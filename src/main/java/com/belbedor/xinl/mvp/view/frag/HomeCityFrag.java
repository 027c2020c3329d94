/*
 * Shows a paged, pull-to-refresh list of users that depends on the device location, and every full
 * reload first goes through a location upload. Both loadData and pull-to-refresh ask the host
 * MainAct to check the location permission. The coordinates then arrive in a LocationSubmitEvent
 * on the main thread and are sent through the presenter, after which uploadLocSuccess requests
 * page 1. Results return through refreshDataSuccess, loadNextPageDataSuccess or loadDataError,
 * which share mPageIndex and isClosed to track the requested page and whether a failed page must
 * be retried. The fragment is registered on EventBus from findView until onDestroyView.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.LocationSubmitEvent;
import com.belbedor.xinl.event.UpdatePubEvent;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.HomeCityPresenter;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.ada.HomeCityAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 同城
 */

public class HomeCityFrag extends BaseInnerFrag<MainAct, HomeCityPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private HomeCityAda mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Page last requested; loadDataError treats 1 as a failed refresh and any higher value as a
     * failed next page.
     */
    private int mPageIndex = 1;
    /**
     * Set when a next-page request fails so the following onLoadMore asks for the same page
     * instead of skipping it; each next-page success and each reload clears it.
     */
    private boolean isClosed = false;
    /**
     * Fixed filter values sent unchanged with every list request.
     */
    private String mType = "1", mStart = "18", mEnd = "100";
    /**
     * Coordinates from the latest LocationSubmitEvent, kept as strings; once that handler has run
     * they are never empty.
     */
    private String mLon, mLat;

    @Override
    protected HomeCityPresenter createPresenter() {
        return new HomeCityPresenter();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_home_city;
    }

    @Override
    protected void findView(View view) {
        // Registered here and unregistered in onDestroyView, so location events are only handled
        // while this fragment's views exist.
        EventBus.getDefault().register(this);
        initListView(view);
    }

    private void initListView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new HomeCityAda();
        // Item taps open the user's profile; DoubleClickHelper drops quick repeat taps so one tap
        // starts one screen.
        mAdapter.setOnItemClickListener((baseQuickAdapter, item, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            UserInfo userInfo = (UserInfo) baseQuickAdapter.getItem(position);
            UserCenterAct.toThis(getAttachActivity(), String.valueOf(userInfo.getUid()));
        });
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view1, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            // Of the item's child views, only the chat button opens a conversation, keyed by the
            // uid as a string plus the nickname.
            if (view1.getId() == R.id.btn_chat) {
                UserInfo userInfo = (UserInfo) baseQuickAdapter.getItem(position);
                LogUtil.d(own + "click info: " + userInfo.getNick());
                turnToChat(userInfo);
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // With auto load-more on, scrolling to the end calls onLoadMore while load-more is
        // enabled, and refreshDataSuccess decides whether it is.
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
        // No list request is made here. The list follows the location path: the activity's check,
        // a LocationSubmitEvent, an upload, then uploadLocSuccess.
        getAttachActivity().checkPermLoc();
    }

    /**
     * 提交了位置信息
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationSubmitEvent(LocationSubmitEvent event) {
        if (event == null) {
            return;
        }
        LogUtil.d(own + "===locationSubmitEvent===");
        mLon = event.getLon();
        mLat = event.getLat();
        // Each coordinate falls back first to the saved loclon or loclat value and then to "0", so
        // the upload never gets an empty string. For example, an event with an empty lon and no
        // saved value uploads lon "0" with the event's lat.
        if (TextUtils.isEmpty(mLon)) {
            mLon = SPUtil.getString("loclon");
        }
        if (TextUtils.isEmpty(mLat)) {
            mLat = SPUtil.getString("loclat");
        }
        if (TextUtils.isEmpty(mLon)) {
            mLon = "0";
        }
        if (TextUtils.isEmpty(mLat)) {
            mLat = "0";
        }
        mPresenter.uploadLoc(mLon, mLat);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the location check instead of requesting page 1 directly, so
        // every refresh also resubmits the position.
        getAttachActivity().checkPermLoc();
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is off while a next page is in flight; loadNextPageDataSuccess or
        // loadDataError turns it back on.
        mSmartRefreshLayout.setEnabled(false);
        // After a failure, isClosed keeps the index: if page 2 fails, mPageIndex stays 2 and the
        // retry requests page 2 again rather than 3.
        if (!isClosed)  {
            mPageIndex += 1;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex, mType, mStart, mEnd);
    }

    /**
     * 上传地址成功，重新获取数据
     */
    public void uploadLocSuccess() {
        // Load-more is switched off and paging reset before page 1 is requested, so the old list
        // cannot trigger a next-page call during the reload; refreshDataSuccess re-enables it when
        // more pages exist.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        LogUtil.d(own + "mLon=" + mLon + ", mLat=" + mLat);
        mPresenter.refreshListData(mPageIndex, mType, mStart, mEnd);
        EventBus.getDefault().post(new UpdatePubEvent());
    }

    /**
     * 刷新数据成功
     */
    public void refreshDataSuccess(List<UserInfo> datas, boolean hasNext) {
        hideLoading();
        // A null or empty first page clears the list and shows an empty view whose click runs
        // onRefresh, so a retry repeats the whole location path.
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
        // Without a next page the footer shows its end state instead of enabling further loading.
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
        // mPageIndex shows which request failed. At 1 the refresh failed, so the list is cleared
        // and an empty view without a click handler is shown. Otherwise the footer shows a
        // failure, and isClosed makes the next attempt reuse the same page.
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
        // The layout is only assigned in initListView, so it can still be null if the view is torn
        // down before that ran.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
