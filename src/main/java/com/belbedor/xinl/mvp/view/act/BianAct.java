/*
 * Lists interview entries in a pull-to-refresh list and lets the user answer one through a popup,
 * refreshing after each answer. initListView wires the list and fires the first refresh.
 * BianAAPresenter loads page 1 and calls back refreshDataSuccess or loadDataError, and calls
 * doAnswerBianSuccess once an answer is accepted. Only page 1 is ever requested, so there is no
 * load-more.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.EditFinishEvent;
import com.belbedor.xinl.mvp.info.BianAskInfo;
import com.belbedor.xinl.mvp.presenter.BianAAPresenter;
import com.belbedor.xinl.mvp.view.ada.BianAskAda;
import com.belbedor.xinl.pop.BianAskPop;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BianAct extends BaseAct<BianAAPresenter> implements OnRefreshListener {

    /**
     * Always 1 here, because onRefresh is the only place it is written.
     */
    private int mPageIndex = 1;
    private boolean isClosed = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BianAskAda mAdapter;
    private BasePopupView bianAskBasePopup;
    private BianAskPop bianAskPop;

    @Override
    protected BianAAPresenter createPresenter() {
        return new BianAAPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();

        initImmersionBar(false);
        setTitleText("小编专访");
    }

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new BianAskAda();
        // Only the btn_ask child reacts, and a tap inside the double-click window is dropped so
        // the popup is not opened twice.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }

            int id = view.getId();
            if (id == R.id.btn_ask) {
                BianAskInfo clickInfo = (BianAskInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + clickInfo.getId());
                showBianAskPopup(clickInfo);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        onRefresh(mSmartRefreshLayout);
    }

    private void showBianAskPopup(BianAskInfo clickInfo) {
        // The popup and its XPopup wrapper are built once, on the first tap, and then reused. The
        // click listener is bound once and takes the item from the popup, not from this first
        // clickInfo.
        if (bianAskPop == null) {
            bianAskPop = new BianAskPop(this);
            bianAskPop.initData(clickInfo);
            bianAskPop.setPopupClickListener(new BianAskPop.PopupClickListener() {
                @Override
                public void onClick(BianAskInfo clickInfo, String content) {
                    // Sends the item id as a string along with the typed answer; the result comes
                    // back through doAnswerBianSuccess.
                    mPresenter.doAnswerBian(String.valueOf(clickInfo.getId()), content);
                }
            });

            bianAskBasePopup = new XPopup.Builder(this)
                    .hasStatusBarShadow(true)
                    .shadowBgColor(getColorById(R.color.Black_transparent_black_percent_10))
                    .asCustom(bianAskPop);
        }
        // Runs on every tap, so the reused popup shows the item just tapped.
        bianAskPop.initData(clickInfo);
        bianAskBasePopup.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mPageIndex);
    }

    public void refreshDataSuccess(List<BianAskInfo> listData, boolean haveMore) {
        // Null and empty both show the empty view, whose click retries onRefresh. haveMore is
        // ignored because nothing beyond page 1 is loaded.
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
        }
    }

    public void loadDataError() {
        // mPageIndex is always 1 here, so every error clears the list and shows the error empty
        // view with no retry listener.
        if (mPageIndex == 1) {//首次加载失败
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, false, null);
        }
    }

    public void doAnswerBianSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Closes the popup, posts EditFinishEvent on the default EventBus for other subscribers,
        // then reloads page 1.
        bianAskPop.dismiss();
        EventBus.getDefault().post(new EditFinishEvent());
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any running refresh animation; the null check covers the case where the layout was
        // never found.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bian;
    }
}
