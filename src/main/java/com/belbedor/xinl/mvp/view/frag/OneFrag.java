/*
 * Home screen fragment inside MainAct. It holds a status-bar spacer, a three-tab ViewPager of
 * child fragments driven by a MagicIndicator, a top marquee banner, and lazily built popups for
 * help text, list filters and batch greetings. Data comes back through presenter callbacks. The
 * greeting flow runs checkHello → checkHelloSuccess → loadDiffPeople → loadDiffPeopleSuccess,
 * which opens the popup matching the login sex. Submitting calls sayHello for the default popup,
 * or updateAuthState followed by an auth check for the girl popup. sayHelloSuccess and sayHelloNo
 * then save today's date under "HideDate", which limits non-girl users to one greeting popup per
 * day. The fragment registers with EventBus in findView and unregisters in onDestroyView.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.BaseSHFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.SayHelloEvent;
import com.belbedor.xinl.event.UpdatePubEvent;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.Marquee;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.OnePresenter;
import com.belbedor.xinl.mvp.view.act.HelloMakeAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MatchFuQiAct;
import com.belbedor.xinl.mvp.view.ada.VPInnerFragAda;
import com.belbedor.xinl.pop.HomeSelectPop;
import com.belbedor.xinl.pop.HowPop;
import com.belbedor.xinl.pop.SayHelloGirlPop;
import com.belbedor.xinl.pop.SayHelloPop;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.TimeUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.MarqueeView;
import com.belbedor.xinl.widget.ViewPagerBigText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneFrag extends BaseSHFrag<MainAct, OnePresenter> {

    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * Filled in findView before initTab runs, because the navigator adapter reads the titles by
     * index.
     */
    private String[] tabNames = new String[3];
    /**
     * Kept outside the view so the same child fragments survive a view rebuild. The isEmpty check
     * in findView stops them from being added twice.
     */
    private ArrayList<BaseInnerFrag> mFragments = new ArrayList<>(3);
    private HomeRecommendFrag mHomeRecommendFrag;
    private HomeCityFrag mHomeCityFrag;
    private HomeFaceFrag mHomeFaceFrag;

    /**
     * Each popup and its XPopup wrapper are built on first show and reused after that.
     */
    private HomeSelectPop homeSelectPop;
    private BasePopupView homeSelectBasePopup;
    private HowPop howPop;
    private BasePopupView howBasePopup;
    private SayHelloPop sayHelloPop;
    private BasePopupView sayHelloBasePopup;
    private SayHelloGirlPop sayHelloGirlPop;
    private BasePopupView sayHelloGirlBasePopup;

    private Group group_shai;
    private ImageView btn_yuanfen;

    private MarqueeView mMarqueeView;

    @Override
    protected int loadRootView() {
        return R.layout.frag_one;
    }

    @Override
    protected OnePresenter createPresenter() {
        return new OnePresenter();
    }

    @Override
    protected void findView(View view) {
        View barView = view.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
        // Sizes the spacer view to the status bar height so the content below it starts under the
        // status bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        barView.setLayoutParams(layoutParams);

        mMarqueeView = view.findViewById(R.id.mMarqueeView);

        group_shai = view.findViewById(R.id.group_shai);
        btn_yuanfen = view.findViewById(R.id.btn_yuanfen);
        mMagicIndicator = view.findViewById(R.id.mMagicIndicator);
        mViewPager = view.findViewById(R.id.mViewPager);

        // The match button is only made visible here, for girl logins.
        if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            btn_yuanfen.setVisibility(View.VISIBLE);
        }

        if (mFragments.isEmpty()) {
            mFragments.add(mHomeRecommendFrag = new HomeRecommendFrag());
            mFragments.add(mHomeCityFrag = new HomeCityFrag());
            mFragments.add(mHomeFaceFrag = new HomeFaceFrag());
        }

        mViewPager.setAdapter(new VPInnerFragAda(getChildFragmentManager(), 1, mFragments));
        // With three pages the limit is 2, so all child fragments stay alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        tabNames[0] = "推荐";
        tabNames[1] = "同城";
        tabNames[2] = "颜值";
        initTab();

        // Pairs with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        view.findViewById(R.id.btn_how).setOnClickListener(v -> {
            // The first tap fetches the text, which loadCommDataSuccess caches in howStr before
            // showing it. Later taps show the cached text directly.
            if (TextUtils.isEmpty(howStr)) {
                mPresenter.loadCommData("can_push_text");
            } else {
                showHowPopup(howStr);
            }
        });
        view.findViewById(R.id.btn_shai).setOnClickListener(v -> {
            showHomeSelectPop();
        });
        btn_yuanfen.setOnClickListener(v -> startActivity(MatchFuQiAct.class));

        mMarqueeView.setImage(true);
        mPresenter.loadTopBannerList();

        // false marks an automatic check, so checkHelloSuccess shows no "already greeted today"
        // toast.
        mPresenter.checkHello(false);
    }

    private void showSayHelloPop(List<UserInfo> list) {
        // The popup is built once. onCreated applies the list captured on this first call once the
        // popup's content exists, and the updateList call below refreshes the list on every later
        // show.
        if (sayHelloPop == null) {
            sayHelloPop = new SayHelloPop(getAttachActivity());
            sayHelloPop.setPopupClickListener(new SayHelloPop.PopupClickListener() {
                @Override
                public void onChange() {
                    mPresenter.loadDiffPeople();
                }

                @Override
                public void onSubmit(List<UserInfo> list) {
                    if (list == null || list.size() == 0) {
                        ToastUtils.show(getMContext(), "暂未匹配到在线用户，换一批试试");
                        return;
                    }
                    // Joins uids with commas and drops the trailing one. For example, uids 5 and 9
                    // give "5,9," and then "5,9". The empty check above guarantees there is a
                    // character to delete.
                    StringBuffer buffer = new StringBuffer();
                    for (UserInfo info : list) {
                        buffer.append(info.getUid()).append(",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                    mPresenter.sayHello(buffer.toString());
                }
            });
            sayHelloBasePopup = new XPopup.Builder(getAttachActivity()).setPopupCallback(new SimpleCallback() {
                @Override
                public void onCreated(BasePopupView popupView) {
                    super.onCreated(popupView);
                    sayHelloPop.updateList(list);
                }
            }).asCustom(sayHelloPop);
        }
        sayHelloPop.updateList(list);
        sayHelloBasePopup.show();
    }

    private void showSayHelloPopGirl(List<UserInfo> list) {
        if (sayHelloGirlPop == null) {
            sayHelloGirlPop = new SayHelloGirlPop(getAttachActivity());
            sayHelloGirlPop.setPopupClickListener(new SayHelloGirlPop.PopupClickListener() {
                @Override
                public void onChange() {
                    mPresenter.loadDiffPeople();
                }

                @Override
                public void onSubmit(List<UserInfo> list) {
                    if (list == null || list.size() == 0) {
                        ToastUtils.show(getMContext(), "暂未匹配到在线用户，换一批试试");
                        return;
                    }
                    StringBuffer buffer = new StringBuffer();
                    for (UserInfo info : list) {
                        buffer.append(info.getUid()).append(",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                    // Girls' greetings first go through an auth-state request.
                    // updateAuthStateSuccess sends the greeting only when the user has passed both
                    // verifications.
                    mPresenter.updateAuthState(buffer.toString());
                }

                @Override
                public void onMenu() {
                    startActivity(HelloMakeAct.class);
                }
            });
            sayHelloGirlBasePopup = new XPopup.Builder(getAttachActivity()).setPopupCallback(new SimpleCallback() {
                @Override
                public void onCreated(BasePopupView popupView) {
                    super.onCreated(popupView);
                    sayHelloGirlPop.updateList(list);
                }
            }).asCustom(sayHelloGirlPop);
        }
        sayHelloGirlPop.updateList(list);
        sayHelloGirlBasePopup.show();
    }

    /**
     * Null until loadCommDataSuccess stores the fetched help text.
     */
    private String howStr;

    private void showHowPopup(String content) {
        if (howPop == null) {
            howPop = new HowPop(getAttachActivity());
            // The content is set only when the popup is built, so text passed to later calls is
            // not applied.
            howPop.initContent(content);
            howPop.setPopupClickListener(new HowPop.PopupClickListener() {
                @Override
                public void onSubmit() {
                    howPop.dismiss();
                    getAttachActivity().gotoChat();
                }
            });
            howBasePopup = new XPopup.Builder(getAttachActivity()).asCustom(howPop);
        }
        howBasePopup.show();
    }

    private void showHomeSelectPop() {
        if (homeSelectPop == null) {
            homeSelectPop = new HomeSelectPop(getAttachActivity());
            // Filter choices go only to the recommend tab, which is the only tab where the filter
            // button group is shown.
            homeSelectPop.setPopupClickListener((first, second, third) -> {
                LogUtil.d(own + first + "_" + second + "_" + third);
                mHomeRecommendFrag.updateSelectData(first, second, third);
                homeSelectPop.dismiss();
            });
            homeSelectBasePopup = new XPopup.Builder(getAttachActivity()).asCustom(homeSelectPop);
        }
        homeSelectBasePopup.show();
    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getMContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ViewPagerBigText commonPagerTitleView = new ViewPagerBigText(context);
                commonPagerTitleView.setNormalColor(getColorById(R.color.tab_text_click));
                commonPagerTitleView.setSelectedColor(getColorById(R.color.tab_text_click));
                commonPagerTitleView.setPadding(ScreenUtil.dip2px(getMContext(), 10), 0,
                        ScreenUtil.dip2px(getMContext(), 10), 0);
                commonPagerTitleView.setText(tabNames[index]);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the page. ViewPagerHelper.bind below keeps the
                        // indicator in sync with swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed 15dp width instead of matching the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtil.dip2px(getMContext(), 15));
                indicator.setLineHeight(ScreenUtil.dip2px(getMContext(), 2.5f));
                indicator.setColors(getColorById(R.color.app_bg));
                indicator.setRoundRadius(3);
                indicator.setYOffset(ScreenUtil.dip2px(getMContext(), 7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateChildClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is already on item 0, so setCurrentItem does not fire onPageSelected.
        // updateChildClick is therefore called directly to set the filter group's first
        // visibility.
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    private void updateChildClick(int position) {
        // The filter group shows only on tab 0 and is GONE on the city and face tabs.
        group_shai.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据认证状态弹出不同提示
     */
    public void updateAuthStateSuccess(UserInfo userInfo, String ids) {
        // Greeting requires user_auth equal to 1 and user_face_img_auth equal to 2. For example,
        // auth 1 with face 1 shows the second toast, closes the popup and sends nothing.
        if (userInfo.getUser_auth() != 1) {
            ToastUtils.show(getMContext(), "请您先完成实名认证!");
            if (sayHelloGirlPop != null) {
                sayHelloGirlPop.dismiss();
            }
            return;
        } else if (userInfo.getUser_face_img_auth() != 2) {
            ToastUtils.show(getMContext(), "请您先完成真人认证!");
            if (sayHelloGirlPop != null) {
                sayHelloGirlPop.dismiss();
            }
            return;
        }
        mPresenter.sayHello(ids);
    }

    /**
     * 加载顶部轮播
     */
    public void topBannerSuccess(List<Marquee> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        LogUtil.d(own + "Marquee-Size：" + list.size());
        List<Marquee> marqueeList = new ArrayList<>();
        for (Marquee info : list) {
            // Prefixes OSS_Url onto each image path in place, so the list given to startWithList
            // carries full URLs.
            info.setImgUrl(HttpUrl.OSS_Url + info.getImgUrl());
            info.setHomeTitle(new SpannableString("head"));
            marqueeList.add(info);
        }
        if (list.size() > 0) {
            mMarqueeView.startWithList(list);
        }
    }

    public void loadCommDataSuccess(String content) {
        howStr = content;
        showHowPopup(content);
    }

    public void loadDiffPeopleSuccess(List<UserInfo> list) {
        // An empty result shows no popup at all.
        if (list == null || list.size() == 0) {
            return;
        }
        if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            showSayHelloPopGirl(list);
        } else {
            showSayHelloPop(list);
        }
    }

    public void checkHelloSuccess(boolean isMatchmaker, boolean isClick) {
        // Non-matchmakers get no popup. Girls skip the daily limit and load people every time.
        if (isMatchmaker) {
            if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                mPresenter.loadDiffPeople();
            } else {
                // HideDate holds the yyyyMMdd date of the last greeting or decline. If it equals
                // today, the popup is skipped, and the toast appears only for a user-triggered
                // check.
                String HideMsg = SPUtil.getString("HideDate");
                LogUtil.d(own + "HideMsg: " + HideMsg);
                if (TextUtils.equals(HideMsg, TimeUtils.formatDate(new Date(), "yyyyMMdd"))) {
                    if (isClick) {
                        ToastUtils.show(getMContext(), "您今日已搭讪过，请明天再来吧");
                    }
                } else {
                    mPresenter.loadDiffPeople();
                }
            }
        }
    }

    public void sayHelloSuccess() {
        // Recording today's date makes later checks today skip the popup for non-girl users.
        SPUtil.put("HideDate", TimeUtils.formatDate(new Date(), "yyyyMMdd"));
        if (sayHelloPop != null) {
            sayHelloPop.dismiss();
        }
        if (sayHelloGirlPop != null) {
            sayHelloGirlPop.dismiss();
        }
    }

    public void sayHelloNo() {
        // A decline also counts for the day, exactly like a successful greeting.
        SPUtil.put("HideDate", TimeUtils.formatDate(new Date(), "yyyyMMdd"));
        //sayHelloPop未创建
        if (sayHelloPop != null) {
            sayHelloPop.dismiss();
        }
        if (sayHelloGirlPop != null) {
            sayHelloGirlPop.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sayHelloEvent(SayHelloEvent event) {
        if (event == null) {
            return;
        }
        // true marks a user-triggered check, so the "already greeted today" toast can appear.
        mPresenter.checkHello(true);
    }

    @Override
    protected void onFragShow() {
        super.onFragShow();
        if (mPresenter != null) {
            // The banner is reloaded each time this fragment or its activity becomes visible. The
            // null guard skips the reload when no presenter is set.
            mPresenter.loadTopBannerList();
        }
    }

    @Override
    protected void onActShow() {
        super.onActShow();
        if (mPresenter != null) {
            mPresenter.loadTopBannerList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePubEvent(UpdatePubEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
