/*
 * Shows a paged list of users that can be refreshed by pulling down and extended by scrolling. The
 * list is filtered by a two-state check toggle and ordered by a choice from a dropdown popup.
 * Every refresh resets to page 1 and asks the presenter for data with the current type and order;
 * the presenter answers through refreshDataSuccess, loadNextPageDataSuccess or loadDataError.
 * Load-more is switched off while a refresh runs, and pull-to-refresh is switched off while a page
 * load runs. Tapping the video button on a row starts a video call to that user.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.ChatDearPresenter;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.ada.ChatDearAda;
import com.belbedor.xinl.pop.SelectDearPop;
import com.belbedor.xinl.tui.MyCallUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class ChatDearFrag extends BaseInnerFrag<MainAct, ChatDearPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChatDearAda mAdapter;
    /**
     * Page last requested. A value of 1 means the latest request was a refresh, which is how
     * loadDataError tells a refresh failure from a page failure.
     */
    private int mPageIndex = 1;
    /**
     * Set when a page load fails, so the next onLoadMore asks for the same page again instead of
     * skipping it. Cleared by a refresh and by any successful page load.
     */
    private boolean isClosed = false;

    private TextView tv_order;
    private ImageView iv_check;
    private TextView tv_null_tips;
    private ImageView iv_select;
    /**
     * Filter flag sent to the presenter; iv_check flips it between "0" and "1".
     */
    private String mType = "0";
    /**
     * Sort key sent to the presenter, taken from the popup choice as its id minus one, so id 3
     * gives "2".
     */
    private String mOrder = "0";
    /**
     * Created on first use in showTimeOutPopup and reused after that.
     */
    private SelectDearPop selectDearPop;
    private BasePopupView selectDearBasePopup;


    @NonNull
    @Override
    protected ChatDearPresenter createPresenter() {
        return new ChatDearPresenter();
    }

    @Override
    protected void findView(View view) {
        iv_check = view.findViewById(R.id.iv_check);
        iv_select = view.findViewById(R.id.iv_select);
        tv_order = view.findViewById(R.id.tv_order);
        tv_null_tips = view.findViewById(R.id.tv_null_tips);
        initListView(view);

        // Each tap flips both the flag and the icon, then reloads from page 1 so the list matches
        // the new filter.
        iv_check.setOnClickListener(v -> {
            if (TextUtils.equals(mType, "0")) {

                iv_check.setImageResource(R.drawable.icon_check_ok);
                mType = "1";
                onRefresh(mSmartRefreshLayout);
            } else {
                iv_check.setImageResource(R.drawable.icon_check_no);
                mType = "0";
                onRefresh(mSmartRefreshLayout);
            }
        });

        tv_order.setOnClickListener(v -> showTimeOutPopup());

    }

    private void initListView(View root) {
        mSmartRefreshLayout = root.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ChatDearAda();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Rapid repeat taps are dropped, so one tap starts at most one call.
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }

            int id = view.getId();

            if (id == R.id.btn_video) {
                UserInfo userInfo = (UserInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + userInfo.getNick());
                // The numeric uid is turned into a string before it is passed to the call helper.
                MyCallUtils.getInstance().callVideo(String.valueOf(userInfo.getUid()));
            }
        });

        // Auto load-more calls onLoadMore as the list nears its end. onRefresh turns it off, and
        // refreshDataSuccess turns it back on only when a next page exists.
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void showTimeOutPopup() {
        // The popup and its listener are built once and anchored at iv_select; later calls only
        // show the same instance again.
        if (selectDearPop == null) {
            selectDearPop = new SelectDearPop(getAttachActivity());
            selectDearPop.setPopupSelectListener((clickIndex, info) -> {
                // On a choice the order is stored, the label is updated, the list reloads from
                // page 1 and the popup closes.
                mOrder = String.valueOf(info.getId() - 1);
                tv_order.setText(info.getName());
                onRefresh(mSmartRefreshLayout);
                selectDearPop.dismiss();
            });

            selectDearBasePopup = new XPopup.Builder(getAttachActivity())
                    .hasStatusBarShadow(true)
                    .shadowBgColor(getColorById(R.color.Black_transparent_black_percent_5))
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .atView(iv_select)
                    .popupWidth(ScreenUtil.dip2px(getMContext(), 120))
                    .offsetY(6)
                    .asCustom(selectDearPop);
        }

        selectDearBasePopup.show();
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        // This loading indicator is hidden again by whichever presenter callback arrives first.
        showLoading();
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Keeps a page append from racing the list replacement during a refresh.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex, mType, mOrder);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off while a page loads; each outcome callback turns it back on.
        mSmartRefreshLayout.setEnabled(false);
        // After a failed load the index already points at the failed page. For example, if page 3
        // fails, the next attempt requests page 3 again rather than page 4.
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex, mType, mOrder);
    }

    public void refreshDataSuccess(List<UserInfo> dataList, boolean haveNext) {
        hideLoading();

        // A null or empty first page shows the tips text and a tappable empty view that retries
        // the refresh, and clears any old rows.
        if (dataList == null || dataList.size() == 0) {
            tv_null_tips.setVisibility(View.VISIBLE);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
            LogUtil.d(own + "empty view click！！！");
            return;
        }
        tv_null_tips.setVisibility(View.GONE);
        mAdapter.setList(dataList);
        mSmartRefreshLayout.finishRefresh();
        // With more pages, load-more is re-enabled; otherwise the end marker is shown.
        if (haveNext) mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        else mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    public void loadNextPageDataSuccess(List<UserInfo> dataList, boolean haveNext) {
        isClosed = false;
        // A null page ends paging. A non-null empty list is appended as nothing, and haveNext then
        // decides the state.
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

    /**
     * With the index at 1 the refresh failed, so the list is cleared and an empty view without a
     * retry listener is shown. Otherwise the load-more failure view appears, and isClosed keeps
     * the index on the failed page for the retry.
     */
    public void loadDataError() {
        hideLoading();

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
        return R.layout.frag_chat_dear;
    }
}
