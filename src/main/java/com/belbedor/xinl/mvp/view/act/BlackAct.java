/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and automatic load-more, and
 * removes an entry when its cancel button is tapped. onRefresh reloads page 1 and onLoadMore asks
 * for the next page. BlackPresenter answers through refreshDataSuccess, loadNextPageDataSuccess or
 * loadDataError, and through blackDelSuccess after a removal. The two gestures are kept from
 * overlapping: load-more is off while refreshing and pull-to-refresh is off while a page loads,
 * each turned back on by the result callbacks.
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
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.BlackPresenter;
import com.belbedor.xinl.mvp.view.ada.BlackAda;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class BlackAct extends BaseAct<BlackPresenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Page last requested; reset to 1 by each refresh.
     */
    private int mPageIndex = 1;
    /**
     * True after a next-page load fails, so the retry asks for the same page instead of skipping
     * it.
     */
    private boolean isClosed = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BlackAda mAdapter;

    @Override
    protected BlackPresenter createPresenter() {
        return new BlackPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();

        initImmersionBar(false);
        setTitleText("黑名单");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new BlackAda();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }

            int id = view.getId();
            if (id == R.id.btn_cancel) {
                UserInfo clickInfo = (UserInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + clickInfo.getNick());
                // The row position is sent with the uid so blackDelSuccess can remove that row
                // without reloading.
                mPresenter.blackDel(String.valueOf(clickInfo.getUid()), position);
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);

        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off until refreshDataSuccess learns whether more pages exist, so no load
        // can start against the old list.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);

        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off until the page result arrives; both paths of
        // loadNextPageDataSuccess and the later-page path of loadDataError turn it back on.
        mSmartRefreshLayout.setEnabled(false);

        // Example: page 2 fails, so isClosed becomes true and mPageIndex stays 2, and the retry
        // asks for page 2 again; after a success the next call advances to 3.
        if (!isClosed) {
            mPageIndex++;
        }
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mPageIndex);
    }

    public void refreshDataSuccess(List<UserInfo> listData, boolean haveMore) {
        if (listData == null || listData.size() == 0) {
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
            mAdapter.setList(listData);
            mSmartRefreshLayout.finishRefresh();
            // haveMore turns load-more on for page 2; otherwise the list shows its end footer.
            if (haveMore) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    public void loadNextPageDataSuccess(List<UserInfo> listData, boolean haveMore) {
        isClosed = false;
        // Null ends paging. An empty non-null list adds nothing, and haveMore still decides what
        // happens next.
        if (listData == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }

        mAdapter.addData(listData);
        mSmartRefreshLayout.setEnabled(true);
        if (haveMore) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            // Load-more is also switched off, so no further page is requested until the next
            // refresh.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    public void loadDataError() {
        // A page 1 failure replaces the list with an error empty view; a later-page failure keeps
        // the loaded rows and shows the load-more retry footer.
        if (mPageIndex == 1) {//首次加载失败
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

    public void blackDelSuccess(int pos) {
        ToastUtils.show(getMContext(), R.string.do_success);
        // pos is the adapter position captured when the row was tapped.
        mAdapter.removeAt(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_black;
    }
}
