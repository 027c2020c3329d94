/*
 * Paged list of posts for the user id passed in the "Id" extra, with pull-to-refresh and automatic
 * load-more feeding the presenter. Page requests come back through refreshDataSuccess,
 * loadNextPageDataSuccess or loadDataError. mPageIndex and isClosed decide which page the next
 * request asks for. A row tap opens one of three detail screens, chosen by post type and image
 * count. Child taps handle profile, chat, like, report, delete and image viewing. The tapped item
 * is kept in mDynamicInfo so the like and delete callbacks can act on it. When the id is the
 * logged-in user's own, requests go out with a null uid.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.lookimg.ImgViewPagerAct;
import com.belbedor.xinl.lookimg.LookImgInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.DynamicListPresenter;
import com.belbedor.xinl.mvp.view.ada.DynamicAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicListAct extends BaseAct<DynamicListPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DynamicAda mAdapter;
    /**
     * 1-based page number: refresh resets it to 1, and each load-more raises it unless the
     * previous next-page load failed.
     */
    private int mPageIndex = 1;
    private String mUid;
    private boolean isMyself;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no id the screen finishes before initListView, so every view field stays null.
        mUid = getIntent().getStringExtra("Id");
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }

        initListView();
        initImmersionBar(false);
        setTitleText("动态列表");
    }


    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new DynamicAda();

        // item的点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }

            DynamicInfo item = (DynamicInfo) adapter.getItem(position);
            // Type 1 with no images or exactly one image opens DynamicOneAct, and more than one
            // image (for example 3) opens DynamicMoreAct. Any other type opens DynamicVideoAct.
            if (item.getType() == 1) {
                if (item.getImgs() == null || item.getImgs().size() == 0) {
                    LogUtil.e(own + "DynamicDesc_单图");
                    DynamicOneAct.toThis(getActivity(), String.valueOf(item.getId()));
                } else {
                    if (item.getImgs().size() > 1) {
                        LogUtil.e(own + "DynamicDesc_多图");
                        DynamicMoreAct.toThis(getActivity(), String.valueOf(item.getId()));
                    } else {
                        LogUtil.e(own + "DynamicDesc_单图");
                        DynamicOneAct.toThis(getActivity(), String.valueOf(item.getId()));
                    }
                }
            } else {
                LogUtil.e(own + "DynamicDesc_视频");
                DynamicVideoAct.toThis(getActivity(), String.valueOf(item.getId()));
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {

                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                // Stored in a field, not a local, because doLikeSuccess and the delete confirm
                // callback read it later.
                mDynamicInfo = (DynamicInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + mDynamicInfo.getId());
                switch (view.getId()) {
                    case R.id.iv_uic:
                        UserCenterAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getUid()));
                        break;
                    case R.id.tv_chat:
                        turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
                        break;
                    case R.id.btn_good:
                        LogUtil.d(own + "isGood: " + mDynamicInfo.getIsGood());
                        mPresenter.doLike(String.valueOf(mDynamicInfo.getId()), position);
                        break;
                    case R.id.btn_report:
                        ReportAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getId()), null, 3);
                        break;
                    case R.id.iv_del:
                        new XPopup.Builder(getActivity())
                                .asConfirm(null, "您确定删除这条动态吗", getString(R.string.dia_logout_cancel), getString(R.string.dia_logout_ok),
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Deletion is sent only after the user confirms; the
                                                // row is removed later in doDelSuccess with the same
                                                // position.
                                                mPresenter.doDel(String.valueOf(mDynamicInfo.getId()), position);
                                            }
                                        }, null, false, R.layout.dialog_tip)
                                .show();
                        break;
                    case R.id.img_one:
                        LogUtil.e(own + "---show---img---one---");
                        Intent intent = new Intent(getMContext(), ImgViewPagerAct.class);
                        List<LookImgInfo> list = new ArrayList<>();
                        LookImgInfo info = new LookImgInfo();
                        // Only the first image is shown, as a one-item list whose URL is prefixed
                        // with OSS_Url, starting at page 1.
                        info.setUrl(HttpUrl.OSS_Url + mDynamicInfo.getImgs().get(0));
                        list.add(info);
                        intent.putExtra("page", 1);
                        intent.putExtra("imgs", (Serializable) list);
                        startActivity(intent);
                        break;
                }
            }
        });


        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        mRecyclerView.setAdapter(mAdapter);

        // For the user's own list the uid is cleared, so later refresh and load calls pass null
        // instead of the id.
        if (TextUtils.equals(mUid, UserSPUtils.getLoginUid())) {
            isMyself = true;
            mUid = null;
        }

        // The first page is loaded straight away, without waiting for a pull gesture.
        onRefresh(mSmartRefreshLayout);
    }


    private void turnToChat(UserInfo user) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(user.getUid()), user.getNick());
    }

    private DynamicInfo mDynamicInfo;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off while page 1 is fetched; refreshDataSuccess turns it back on only
        // when haveNext is true.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mUid, mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is off while a next page loads; both loadNextPageDataSuccess and
        // loadDataError turn it back on.
        mSmartRefreshLayout.setEnabled(false);

        // After a failed next-page load, isClosed keeps the index where it is, so the retry asks
        // for the same page. For example, if page 2 fails, the next attempt requests 2 again, not
        // 3.
        if (!isClosed) {
            mPageIndex++;
        }

        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mUid, mPageIndex);
    }

    public void refreshDataSuccess(List<DynamicInfo> infos, boolean haveNext) {
        if (infos == null || infos.size() == 0) {
            // An empty first page shows the empty view, and tapping it runs the refresh again; the
            // list is also cleared.
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();

        } else {
            for (DynamicInfo info : infos) {
                // Each item's updateVideoCover runs before the adapter shows it; load-more does
                // the same.
                info.updateVideoCover();
            }
            mAdapter.setList(infos);
            mSmartRefreshLayout.finishRefresh();

            if (haveNext) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * True only after a next-page load fails; a refresh or any next-page success resets it to
     * false.
     */
    private boolean isClosed = false;


    public void loadNextPageDataSuccess(List<DynamicInfo> infos, boolean haveNext) {
        isClosed = false;
        // A null page ends loading. An empty but non-null list adds nothing, and haveNext still
        // decides whether loading continues.
        if (infos == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);

        } else {
            for (DynamicInfo info : infos) {
                info.updateVideoCover();
            }
            mAdapter.addData(infos);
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
        // Page index 1 means the refresh failed: the list is cleared and a non-clickable empty
        // view is shown. A higher index marks a failed next page, which sets isClosed so the retry
        // reuses the index.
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

    public void doLikeSuccess(int pos) {
        // Flips the like state of the item last tapped and moves its count by one in the same
        // direction. For example, isGood 0 with 7 likes becomes isGood 1 with 8, and then only row
        // pos is redrawn.
        if (mDynamicInfo.getIsGood() == 0) {
            mDynamicInfo.setIsGood(1);
            mDynamicInfo.setGoodNum(mDynamicInfo.getGoodNum() + 1L);
        } else {
            mDynamicInfo.setIsGood(0);
            mDynamicInfo.setGoodNum(mDynamicInfo.getGoodNum() - 1L);
        }

        mAdapter.notifyItemChanged(pos);
    }

    public void doDelSuccess(int pos) {
        mAdapter.removeAt(pos);
    }

    public static void toThis(Context context, String id) {
        Intent intent = new Intent(context, DynamicListAct.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    @Override
    protected DynamicListPresenter createPresenter() {
        return new DynamicListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_list;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in initView, where the layout was never found.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        super.onDestroy();
    }

}
