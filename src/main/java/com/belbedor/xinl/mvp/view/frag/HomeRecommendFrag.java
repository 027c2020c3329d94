/*
 * Shows recommended users across three two-column grids with two banners between them, plus a
 * header whose match entry buttons depend on the logged-in user's sex. findView configures both
 * banners and then all three grids, with the header attached to the first grid. loadData,
 * pull-to-refresh, the empty-view retry and updateSelectData all go through onRefresh. onRefresh
 * resets paging, posts UpdatePubEvent and requests both the user list and the banners. Results
 * arrive through the public methods refreshDataSuccess, loadHomeBannerSuccess and loadDataError,
 * which fill the grids and banners and decide which of them are visible.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.banner.BannerAda;
import com.belbedor.xinl.banner.BannerInfo;
import com.belbedor.xinl.event.UpdatePubEvent;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.HomeRecommendPresenter;
import com.belbedor.xinl.mvp.view.act.CommonWebCAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MatchFuQiAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.act.WaitMatchAct;
import com.belbedor.xinl.mvp.view.ada.HomeRecommendAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.widget.EmptyAdapterUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecommendFrag extends BaseInnerFrag<MainAct, HomeRecommendPresenter> implements OnRefreshListener {

    /**
     * All three adapters show slices of one result list: the first takes the first two users, the
     * second takes up to the next four, and the third takes the rest.
     */
    private HomeRecommendAda mAdapter, mAdapter2, mAdapter3;
    private RecyclerView mRecyclerView, mRecyclerView2, mRecyclerView3;
    private SmartRefreshLayout mSmartRefreshLayout;

    private BannerViewPager<BannerInfo> mBannerViewPager2, mBannerViewPager3;

    /**
     * Page number sent with each list request; onRefresh sets it back to 1.
     */
    private int mPageIndex = 1;
    private boolean isClosed = false;
    private View headView;
    /**
     * Filter values passed unchanged with every refresh until updateSelectData replaces them; the
     * defaults are type "1", start "18" and end "100".
     */
    private String mType = "1", mStart = "18", mEnd = "100";

    /**
     * Read by the banner click handlers by page position; both are null until
     * loadHomeBannerSuccess assigns them, and then both refer to the same list.
     */
    private List<BannerInfo> bannerInfoList2, bannerInfoList3;

    /**
     * Header views; their visibility is set once in initHeadView from the login sex.
     */
    private  Group group_sound,group_video,group_match;
    private ImageView iv_sound1,iv_sound2,iv_sound3,iv_video1,iv_video2;


    @Override
    protected HomeRecommendPresenter createPresenter() {
        return new HomeRecommendPresenter();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_home_recommend;
    }

    @Override
    protected void findView(View rootView) {
        mBannerViewPager2 = rootView.findViewById(R.id.mBannerViewPager2);
        mBannerViewPager3 = rootView.findViewById(R.id.mBannerViewPager3);
        // When create runs here, bannerInfoList2 is still null; real pages arrive later through
        // refreshData in loadHomeBannerSuccess.
        mBannerViewPager2.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(ContextCompat.getColor(getMContext(), R.color.line_bg_top),
                        ContextCompat.getColor(getMContext(), R.color.color_white))       //设置指示器的指示点颜色
                .setIndicatorSliderRadius(6, 9)         //设置指示器的指示点大小
                .setIndicatorMargin(0, 0, 0, ScreenUtil.dip2px(getMContext(), 6))
                .setAdapter(new BannerAda(true))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // The position indexes the list last passed to refreshData, so a page and
                        // its BannerInfo stay matched; the banner's content is opened in
                        // CommonWebCAct.
                        BannerInfo info = bannerInfoList2.get(position);
                        LogUtil.d(own + "BannerView Click： " + info.getId());
                        CommonWebCAct.toThis(getAttachActivity(),"详情",info.getContent());
                    }
                })
                .create(bannerInfoList2);

        // The second banner is configured the same way, but its click handler reads
        // bannerInfoList3.
        mBannerViewPager3.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(ContextCompat.getColor(getMContext(), R.color.line_bg_top),
                        ContextCompat.getColor(getMContext(), R.color.color_white))       //设置指示器的指示点颜色
                .setIndicatorSliderRadius(6, 9)         //设置指示器的指示点大小
                .setIndicatorMargin(0, 0, 0, ScreenUtil.dip2px(getMContext(), 6))
                .setAdapter(new BannerAda(true))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        BannerInfo info = bannerInfoList3.get(position);
                        LogUtil.d(own + "BannerView Click： " + info.getId());
                        CommonWebCAct.toThis(getAttachActivity(),"详情",info.getContent());
                    }
                })
                .create(bannerInfoList3);

        // initListView also inflates the header and then calls initHeadView, so the header fields
        // are only usable after this call.
        initListView(rootView);
    }


    private void initListView(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new HomeRecommendAda();
        // A click that DoubleClickHelper reports as a repeat is dropped; otherwise the user center
        // opens with the uid as a string.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            UserInfo info = mAdapter.getItem(position);
            UserCenterAct.toThis(getAttachActivity(), String.valueOf(info.getUid()));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            // Only the btn_chat child view starts a chat; other child clicks are ignored.
            if (view.getId() == R.id.btn_chat) {
                UserInfo info = mAdapter.getItem(position);
                LogUtil.d(own + "click info: " + info.getNick() );
                turnToChat(info);
            }
        });

        // The view is inflated against the grid's parent with attach set to false, so it gets
        // layout params but is added only through addHeaderView.
        headView = getLayoutInflater().inflate(R.layout.head_recommend, (ViewGroup) mRecyclerView.getParent(), false);
        initHeadView();
        mAdapter.addHeaderView(headView);
        // Keeps the header shown together with the empty view, so the match buttons stay reachable
        // after an empty or failed refresh.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);

        // The second grid has the same click handling as the first but no header.
        mRecyclerView2 = rootView.findViewById(R.id.mRecyclerView2);
        mRecyclerView2.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        mRecyclerView2.setHasFixedSize(true);
        mAdapter2 = new HomeRecommendAda();
        mAdapter2.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            UserInfo info = mAdapter2.getItem(position);
            UserCenterAct.toThis(getAttachActivity(), String.valueOf(info.getUid()));
        });
        mAdapter2.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            if (view.getId() == R.id.btn_chat) {
                UserInfo info = mAdapter2.getItem(position);
                LogUtil.d(own + "click info: " +  info.getNick() );
                turnToChat(info);
            }
        });

        mRecyclerView2.setAdapter(mAdapter2);



        // The third grid is set up the same way and receives the users from the seventh on.
        mRecyclerView3 = rootView.findViewById(R.id.mRecyclerView3);
        mRecyclerView3.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        mRecyclerView3.setHasFixedSize(true);
        mAdapter3 = new HomeRecommendAda();
        mAdapter3.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            UserInfo info = mAdapter3.getItem(position);
            UserCenterAct.toThis(getAttachActivity(), String.valueOf(info.getUid()));
        });
        mAdapter3.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            if (view.getId() == R.id.btn_chat) {
                UserInfo info = mAdapter3.getItem(position);
                LogUtil.d(own + "click info: " +  info.getNick() );
                turnToChat(info);
            }
        });

        mRecyclerView3.setAdapter(mAdapter3);


    }

    private void initHeadView() {

        group_sound = headView.findViewById(R.id.group_sound);
        group_video = headView.findViewById(R.id.group_video);
        group_match = headView.findViewById(R.id.group_match);

        iv_sound1 = headView.findViewById(R.id.iv_sound1);
        iv_sound2 = headView.findViewById(R.id.iv_sound2);
        iv_sound3 = headView.findViewById(R.id.iv_sound3);
        iv_video1 = headView.findViewById(R.id.iv_video1);
        iv_video2 = headView.findViewById(R.id.iv_video2);

        // WaitMatchAct gets mode 1 from the sound button and mode 2 from the video button.
        headView.findViewById(R.id.btn_sound).setOnClickListener(view -> {
            WaitMatchAct.toThis(getAttachActivity(), 1);
        });
        headView.findViewById(R.id.btn_video).setOnClickListener(view -> {
            WaitMatchAct.toThis(getAttachActivity(), 2);
        });
        headView.findViewById(R.id.btn_match).setOnClickListener(view -> {
            startActivity(MatchFuQiAct.class);
        });

        // The sex is read once, when the header is built. INVISIBLE keeps each group's layout
        // space, so swapping groups does not shift the header.
        int sex = UserSPUtils.getLoginSex();
        if(GlobalUtils.isGirl(sex)){
            group_sound.setVisibility(View.INVISIBLE);
            group_video.setVisibility(View.INVISIBLE);
            group_match.setVisibility(View.VISIBLE);
        }else{
            group_sound.setVisibility(View.VISIBLE);
            group_video.setVisibility(View.VISIBLE);
            group_match.setVisibility(View.INVISIBLE);
        }

    }

    private void turnToChat(UserInfo user) {
        // The uid as a string and the nick are passed to the chat screen.
        TUIUtils.startMyChat(getActivity(), String.valueOf(user.getUid()), user.getNick());
    }

    /**
     * The new filter replaces the stored one for this refresh and for every later one.
     */
    public void updateSelectData(String type, String start, String end) {
        this.mType = type;
        this.mStart = start;
        this.mEnd = end;
        onRefresh(mSmartRefreshLayout);
    }


    @Override
    protected void loadData() {
        super.loadData();
        LogUtil.d(own + "loadData");
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh starts over at page 1. The list request and the banner request go out
        // independently, so their replies may arrive in either order.
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        EventBus.getDefault().post(new UpdatePubEvent());
        mPresenter.refreshListData(mPageIndex, mType, mStart, mEnd);
        mPresenter.loadBanner();
    }

    /**
     * The same list is assigned to both banners. An empty or null result leaves the banners'
     * previous pages and the lists the click handlers read in place.
     */
    public void loadHomeBannerSuccess(List<BannerInfo> data) {
        if (data == null || data.size() == 0)
            return;
        this.bannerInfoList2 = data;
        mBannerViewPager2.refreshData(bannerInfoList2);

        this.bannerInfoList3 = data;
        mBannerViewPager3.refreshData(bannerInfoList3);
    }

    public void refreshDataSuccess(List<UserInfo> data, boolean haveNext) {
        hideLoading();
        // An empty result clears only the first grid. Grids two and three and the banners are
        // hidden but keep what the previous refresh gave them.
        if (data == null || data.size() == 0) {
            LogUtil.d(own + "indexRecommendList data empty ！");
            mBannerViewPager2.setVisibility(View.GONE);
            mBannerViewPager3.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.GONE);
            mRecyclerView3.setVisibility(View.GONE);
            // Clears the first grid and shows an empty view whose click triggers a new refresh.
            mAdapter.setList(null);
            EmptyAdapterUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            // The refresh indicator is finished on this path and on the non-empty path below.
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        // Splits the list by size. With 1 or 2 users, everything goes in the first grid. With 3 to
        // 6 users, the first two go in the first grid and the rest in the second, so 5 users split
        // 2 and 3. With 7 or more, the split is 2, 4 and the rest, so 10 users split 2, 4 and 4.
        // Grids that are hidden here keep their previous lists.
        if(data.size()< 3){
            mBannerViewPager2.setVisibility(View.GONE);
            mBannerViewPager3.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.GONE);
            mRecyclerView3.setVisibility(View.GONE);
            mAdapter.setList(data);
        }else if(data.size()< 7){
            mBannerViewPager2.setVisibility(View.VISIBLE);
            mBannerViewPager3.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            mRecyclerView3.setVisibility(View.GONE);

            List<UserInfo> one = new ArrayList<>();
            List<UserInfo> two = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                UserInfo info = data.get(i);
                if (i < 2) {
                        one.add(info);
                } else {
                        two.add(info);
                }
            }
            mAdapter.setList(one);
            mAdapter2.setList(two);
        }else{
            mBannerViewPager2.setVisibility(View.VISIBLE);
            mBannerViewPager3.setVisibility(View.VISIBLE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            mRecyclerView3.setVisibility(View.VISIBLE);

            List<UserInfo> one = new ArrayList<>();
            List<UserInfo> two = new ArrayList<>();
            List<UserInfo> three = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                UserInfo info = data.get(i);
                if (i < 2) {
                    one.add(info);
                } else if(i < 6) {
                    two.add(info);
                }else{
                    three.add(info);
                }
            }
            mAdapter.setList(one);
            mAdapter2.setList(two);
            mAdapter3.setList(three);

        }


        mSmartRefreshLayout.finishRefresh();


    }


    /**
     * On page 1, the refresh is marked as failed, the first grid is cleared, and an empty view
     * without a retry listener is shown under the header. On later pages, isClosed is set and
     * pull-to-refresh is re-enabled.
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
            mSmartRefreshLayout.setEnabled(true);
        }
    }


    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initListView assigned the field; any
        // running refresh animation is stopped before teardown.
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishRefresh();
        super.onDestroyView();
    }

}
