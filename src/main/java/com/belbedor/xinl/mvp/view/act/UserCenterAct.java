/*
 * Shows a user's profile page, either the logged-in user's own or another user's, filled in from
 * presenter callbacks. initView reads the user id from the launching Intent, sets up the banner
 * and lists, builds the fixed label lists and asks the presenter for a tag list.
 * loadForListSuccess then compares that id with the login uid and requests either the user's own
 * data (photos, rank list, dynamics, own profile) or the other user's profile. Each presenter
 * result arrives in a public method ending in Success that fills views, and profile data is drawn
 * by drawUserData, which maps numeric codes onto the label lists by index. Follow, remark, report
 * and block actions go through popups that are built once and reused, and their results return
 * through further Success callbacks.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.banner.BannerAda;
import com.belbedor.xinl.banner.BannerInfo;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.mvp.info.RankShInfo;
import com.belbedor.xinl.mvp.info.ReportInfo;
import com.belbedor.xinl.mvp.info.UCDynamicInfo;
import com.belbedor.xinl.mvp.info.UCLickInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.UserLikeInfo;
import com.belbedor.xinl.mvp.info.UserLoveInfo;
import com.belbedor.xinl.mvp.presenter.UserCenterPresenter;
import com.belbedor.xinl.mvp.view.ada.BianAda;
import com.belbedor.xinl.mvp.view.ada.RankShUCAda;
import com.belbedor.xinl.mvp.view.ada.UCDynamicAda;
import com.belbedor.xinl.mvp.view.ada.UCLikeAda;
import com.belbedor.xinl.pop.InputMarkPop;
import com.belbedor.xinl.pop.UCMorePop;
import com.belbedor.xinl.pop.UCReportPop;
import com.belbedor.xinl.tui.MyCallUtils;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on the presenter calling back the public Success methods, and holds the page's state
 * between those calls.
 */
public class UserCenterAct extends BaseAct<UserCenterPresenter> {

    /**
     * Starts as the Intent's "Id" extra, and is replaced by the server's uid each time another
     * user's profile loads; it is the id used for follow, remark, report, block, calls and the
     * dynamic and rank pages.
     */
    private String mUid;
    private BasePopupView inputMarkBasePopup;
    private InputMarkPop inputMarkPop;
    private BasePopupView uCMoreBasePopup;
    private UCMorePop uCMorePop;
    private BasePopupView ucReportBasePopup;
    private UCReportPop ucReportPop;
    private Group group_menu, group_next;
    private Layer layer_ranksh;
    private RankShUCAda mRankShUCAda;
    private UCDynamicAda mUCDynamicAda;
    private UCLikeAda mLikeAda, mLoveAda;
    private BianAda mBianAda;
    /**
     * Null until the first drawUserData call, so handlers that read it, such as turnToChat, must
     * tolerate null.
     */
    private UserInfo mUserInfo;
    private TextView btn_care, tv_nick, tv_age, tv_state, tv_say, tv_job, tv_in, tv_study, tv_high, tv_for, tv_yue, tv_marry, tv_live, tv_home;
    private ImageView iv_more, btn_bbq;
    private ImageView iv_auth_really, iv_auth_head, iv_auth_card, iv_auth_phone, iv_sex, iv_sex_bg,iv_vip_level;
    private BannerViewPager<BannerInfo> mBannerViewPager;
    /**
     * The same list instance is given to the banner at create time, refilled by
     * loadPhotoDataSuccess and read by the page click listener, so positions always refer to its
     * current contents.
     */
    private List<BannerInfo> bannerInfoList;
    private RecyclerView dynamicRecyclerView, likeRecyclerView, loveRecyclerView, bianRecyclerView, rankshRecyclerView;
    private View btn_next;

    @Override
    protected UserCenterPresenter createPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The key must match the one written by toThis.
        mUid = getIntent().getStringExtra("Id");
        // Without an id nothing can be loaded, so the activity closes before any view field is
        // assigned; the lifecycle methods below rely on null checks because of this early return.
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        View view_bar = findViewById(R.id.view_bar);
        // Sizes the placeholder view to the status bar height so the content starts below the
        // system bar.
        ViewGroup.LayoutParams layoutParams = view_bar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        btn_care = findViewById(R.id.btn_care);
        iv_more = findViewById(R.id.iv_more);
        group_menu = findViewById(R.id.group_menu);
        layer_ranksh = findViewById(R.id.layer_ranksh);
        mBannerViewPager = findViewById(R.id.mBannerViewPager);
        tv_nick = findViewById(R.id.tv_nick);
        iv_sex_bg = findViewById(R.id.iv_sex_bg);
        iv_sex = findViewById(R.id.iv_sex);
        iv_auth_really = findViewById(R.id.iv_auth_really);
        tv_age = findViewById(R.id.tv_age);
        tv_state = findViewById(R.id.tv_state);
        btn_bbq = findViewById(R.id.btn_bbq);
        tv_say = findViewById(R.id.tv_say);
        dynamicRecyclerView = findViewById(R.id.dynamicRecyclerView);
        iv_auth_head = findViewById(R.id.iv_auth_head);
        iv_auth_card = findViewById(R.id.iv_auth_card);
        iv_auth_phone = findViewById(R.id.iv_auth_phone);
        tv_job = findViewById(R.id.tv_job);
        tv_in = findViewById(R.id.tv_in);
        tv_study = findViewById(R.id.tv_study);
        tv_high = findViewById(R.id.tv_high);
        tv_for = findViewById(R.id.tv_for);
        tv_yue = findViewById(R.id.tv_yue);
        tv_marry = findViewById(R.id.tv_marry);
        tv_live = findViewById(R.id.tv_live);
        tv_home = findViewById(R.id.tv_home);
        likeRecyclerView = findViewById(R.id.likeRecyclerView);
        loveRecyclerView = findViewById(R.id.loveRecyclerView);
        rankshRecyclerView = findViewById(R.id.rankshRecyclerView);
        bianRecyclerView = findViewById(R.id.bianRecyclerView);
        group_next = findViewById(R.id.group_next);
        btn_next = findViewById(R.id.btn_next);
        iv_vip_level = findViewById(R.id.iv_vip_level);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).flymeOSStatusBarFontColor(R.color.text_color_top).init();
        // The order matters: the banner and adapters must exist before initDefaultData starts the
        // presenter chain, whose callbacks write into them.
        initBanner();
        initListView();
        initDefaultData();
        // All these clicks are routed to onChildClick by the base class helper.
        setOnClickListener(btn_care, iv_more, btn_bbq, findViewById(R.id.title_dynamic), findViewById(R.id.title_ranksh),
                btn_next, findViewById(R.id.btn_chat), findViewById(R.id.btn_video), findViewById(R.id.btn_sound));
    }

    private void initBanner() {
        bannerInfoList = new ArrayList<>();
        // Style, slide mode and gravity are passed as library integer constants; sizes are
        // converted from dp to pixels for the current screen.
        mBannerViewPager.setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderColor(ContextCompat.getColor(getMContext(), R.color.White_transparent_white_percent_30), ContextCompat.getColor(getMContext(), R.color.color_white))
                .setIndicatorHeight(ScreenUtil.dip2px(getMContext(), 4))
                .setIndicatorSliderGap(ScreenUtil.dip2px(getMContext(), 6))
                .setIndicatorSliderWidth(ScreenUtil.dip2px(getMContext(), 6), ScreenUtil.dip2px(getMContext(), 30))
                .setIndicatorGravity(4)
                .setIndicatorMargin(0, 0, ScreenUtil.dip2px(getMContext(), 20), ScreenUtil.dip2px(getMContext(), 36))
                .setAdapter(new BannerAda(false))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // Indexes the shared bannerInfoList, which matches the banner pages
                        // because both are refreshed from the same list.
                        BannerInfo bannerInfo = bannerInfoList.get(position);
                        LogUtil.d(own + "BannerView Click： " + bannerInfo.getId());
                    }
                }).create(bannerInfoList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_center;
    }

    private void initListView() {
        mUCDynamicAda = new UCDynamicAda();
        // The double-click guard drops repeated taps made in quick succession; the item is
        // currently only logged.
        mUCDynamicAda.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            UCDynamicInfo info = (UCDynamicInfo) baseQuickAdapter.getItem(i);
            LogUtil.d(own + "click info: " + info.getImg());
        });
        // Dynamics scroll sideways as a single row.
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext(), RecyclerView.HORIZONTAL, false));
        dynamicRecyclerView.setAdapter(mUCDynamicAda);

        // Tag chips flow left to right and wrap onto new lines, all aligned to the start, so chips
        // of different widths pack into rows.
        FlexboxLayoutManager likeLayoutManager = new FlexboxLayoutManager(getMContext());
        likeLayoutManager.setFlexDirection(FlexDirection.ROW);
        likeLayoutManager.setFlexWrap(FlexWrap.WRAP);
        likeLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        likeLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mLikeAda = new UCLikeAda();
        likeRecyclerView.setLayoutManager(likeLayoutManager);
        likeRecyclerView.setHasFixedSize(true);
        likeRecyclerView.setClipToPadding(false);
        likeRecyclerView.setAdapter(mLikeAda);

        // Same wrapping chip layout as the like list, with its own adapter instance.
        FlexboxLayoutManager loveLayoutManager = new FlexboxLayoutManager(getMContext());
        loveLayoutManager.setFlexDirection(FlexDirection.ROW);
        loveLayoutManager.setFlexWrap(FlexWrap.WRAP);
        loveLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        loveLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mLoveAda = new UCLikeAda();
        loveRecyclerView.setLayoutManager(loveLayoutManager);
        loveRecyclerView.setHasFixedSize(true);
        loveRecyclerView.setClipToPadding(false);
        loveRecyclerView.setAdapter(mLoveAda);

        mRankShUCAda = new RankShUCAda();
        rankshRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        rankshRecyclerView.setAdapter(mRankShUCAda);

        mBianAda = new BianAda(false);
        bianRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        bianRecyclerView.setAdapter(mBianAda);
    }

    /**
     * Each list is built only once; an entry's position is the numeric code the server sends, so
     * the order must not change without changing the server codes.
     */
    private void initDefaultData() {
        if (listStrJob == null) {
            listStrJob = new ArrayList<>();
            // The first job entry doubles as the text shown later when a field is null.
            listStrJob.add("保密");
            listStrJob.add("学生");
            listStrJob.add("企业职工");
            listStrJob.add("自由职业");
            listStrJob.add("个体户");
        }
        if (listStrIn == null) {
            listStrIn = new ArrayList<>();
            listStrIn.add("不到2万");
            listStrIn.add("2万以上");
            listStrIn.add("5万以上");
            listStrIn.add("10万以上");
        }
        if (listStrStudy == null) {
            listStrStudy = new ArrayList<>();
            listStrStudy.add("本科及以下");
            listStrStudy.add("研究生");
            listStrStudy.add("硕士");
            listStrStudy.add("博士");
        }
        if (listStrMarriage == null) {
            listStrMarriage = new ArrayList<>();
            listStrMarriage.add("未婚");
            listStrMarriage.add("离异");
        }
        if (listStrLive == null) {
            listStrLive = new ArrayList<>();
            listStrLive.add("不可以");
            listStrLive.add("可以");
        }
        if (listStrYue == null) {
            listStrYue = new ArrayList<>();
            listStrYue.add("不可以");
            listStrYue.add("可以");
        }
        // Starts the loading chain; every other profile request is issued from loadForListSuccess
        // when this returns.
        mPresenter.loadForList();
    }

    /**
     * Set to true only in loadForListSuccess when the page shows the logged-in user, and never
     * reset, so the next-user group stays hidden for the life of a self page.
     */
    private boolean isMyself;

    /**
     * loadMeData is true when the data is the logged-in user's own profile; in that case dynamics
     * and the follow label are skipped because the self page loads dynamics separately and hides
     * the follow button.
     */
    private void drawUserData(UserInfo info, boolean loadMeData) {
        mUserInfo = info;
        group_next.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        // The menu group is hidden when the viewed user has the same sex value as the logged-in
        // user.
        group_menu.setVisibility(mUserInfo.getSex() == UserSPUtils.getLoginSex() ? View.GONE : View.VISIBLE);
        tv_nick.setText(mUserInfo.getNick());
        iv_auth_really.setVisibility(mUserInfo.getIsHeadAuth() == 1 ? View.VISIBLE : View.GONE);
        iv_sex_bg.setImageResource(GlobalUtils.isGirl(mUserInfo.getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy);
        iv_sex.setImageResource(GlobalUtils.isGirl(mUserInfo.getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);
        tv_age.setText(String.valueOf(mUserInfo.getAge()));
        // The logged-in user always sees themself as online
        tv_state.setText((mUserInfo.getOnline() == 1 || TextUtils.equals(String.valueOf(mUserInfo.getUid()), UserSPUtils.getLoginUid()) ? "在线" : "离线"));
        tv_state.setBackgroundResource((mUserInfo.getOnline() == 1 || TextUtils.equals(String.valueOf(mUserInfo.getUid()), UserSPUtils.getLoginUid()) ? R.drawable.bg_line_uc_on : R.drawable.bg_line_uc_off));
        tv_state.setTextColor(getColorById((mUserInfo.getOnline() == 1 || TextUtils.equals(String.valueOf(mUserInfo.getUid()), UserSPUtils.getLoginUid()) ? R.color.line_on : R.color.text_color_center)));
        // An is_show_online value of 1 hides the state label entirely; any other value shows it.
        tv_state.setVisibility(mUserInfo.getIs_show_online() == 1 ? View.GONE : View.VISIBLE);
        // Level 1 and level 2 get different badges; any other level clears the image with resource
        // 0 and hides the view.
        if (mUserInfo.getVipLevel() == 1) {
            iv_vip_level.setImageResource(R.drawable.ic_vip);
            iv_vip_level.setVisibility(View.VISIBLE);
        } else if (mUserInfo.getVipLevel() == 2) {
            iv_vip_level.setImageResource(R.drawable.ic_svip);
            iv_vip_level.setVisibility(View.VISIBLE);
        } else {
            iv_vip_level.setImageResource(0);
            iv_vip_level.setVisibility(View.GONE);
        }
        tv_say.setText(TextUtils.isEmpty(mUserInfo.getSign()) ? "暂无信息" : mUserInfo.getSign());
        iv_auth_head.setImageResource(mUserInfo.getIsHeadAuth() == 1 ? R.drawable.auth_head_l : R.drawable.auth_head);
        iv_auth_card.setImageResource(mUserInfo.getIsCardAuth() == 1 ? R.drawable.auth_card_l : R.drawable.auth_card);
        iv_auth_phone.setImageResource(mUserInfo.getIsPhoneAuth() == 1 ? R.drawable.auth_phone_l : R.drawable.auth_phone);
        // Job, income and education are nullable codes used as zero-based indexes into the lists
        // from initDefaultData; for example a job code of 2 selects the third job entry, and null
        // shows the first job entry's text.
        tv_job.setText(mUserInfo.getJob() == null ? "保密" : listStrJob.get(mUserInfo.getJob()));
        tv_in.setText(mUserInfo.getIncome() == null ? "保密" : listStrIn.get(mUserInfo.getIncome()));
        tv_study.setText(mUserInfo.getEducation() == null ? "保密" : listStrStudy.get(mUserInfo.getEducation()));
        // Zero means the value was not given and is replaced by a placeholder; example: height 170
        // and weight 0 give "170cm/" followed by the weight placeholder.
        String high = mUserInfo.getHeight() == 0 ? "身高保密" : mUserInfo.getHeight() + "cm";
        String weight = mUserInfo.getWeight() == 0 ? "体重保密" : mUserInfo.getWeight() + "kg";
        tv_high.setText(high + "/" + weight);
        // Joins the tag names with commas; example: tags A and B build "A,B," and deleteCharAt
        // drops the final comma to give "A,B".
        if (mUserInfo.getHope_tags_ids() != null && mUserInfo.getHope_tags_ids().size() > 0) {
            StringBuffer likeIds = new StringBuffer();
            for (MsgAskInfo.InnerInfo innerInfo : mUserInfo.getHope_tags_ids()) {
                likeIds.append(innerInfo.getName());
                likeIds.append(",");
            }
            likeIds.deleteCharAt(likeIds.length() - 1);
            tv_for.setText(likeIds.toString());
        } else {
            tv_for.setText("保密");
        }
        // Appointment, marriage and living-together codes index their two-entry lists from
        // initDefaultData the same way, with null shown as the placeholder.
        tv_yue.setText(mUserInfo.getIs_appointment() == null ? "保密" : listStrYue.get(mUserInfo.getIs_appointment()));
        tv_marry.setText(mUserInfo.getIs_marry() == null ? "保密" : listStrMarriage.get(mUserInfo.getIs_marry()));
        tv_live.setText(mUserInfo.getIs_live_together() == null ? "保密" : listStrLive.get(mUserInfo.getIs_live_together()));
        tv_home.setText(TextUtils.isEmpty(mUserInfo.getHometown()) ? "保密" : mUserInfo.getHometown());

        // Three tag groups are concatenated into one chip list in the order shown; null or empty
        // groups contribute nothing, so the adapter may get an empty list.
        List<UCLickInfo> likeInfoList = new ArrayList<>();
        if (mUserInfo.getHer_nature_tag_ids() != null && mUserInfo.getHer_nature_tag_ids().size() > 0) {
            for (UserLikeInfo.InnerInfo innerInfo : mUserInfo.getHer_nature_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                likeInfoList.add(likeInfo);
            }
        }

        if (mUserInfo.getHabitus_tag_ids() != null && mUserInfo.getHabitus_tag_ids().size() > 0) {
            for (UserLikeInfo.InnerInfo innerInfo : mUserInfo.getHabitus_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                likeInfoList.add(likeInfo);
            }
        }

        if (mUserInfo.getCharacteristic_tag_ids() != null && mUserInfo.getCharacteristic_tag_ids().size() > 0) {
            for (UserLikeInfo.InnerInfo innerInfo : mUserInfo.getCharacteristic_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                likeInfoList.add(likeInfo);
            }
        }

        mLikeAda.setList(likeInfoList);

        // The love chips are built from three other tag groups the same way and appended in the
        // order shown.
        List<UCLickInfo> loveInfoList = new ArrayList<>();
        if (mUserInfo.getMotion_tag_ids() != null && mUserInfo.getMotion_tag_ids().size() > 0) {
            for (UserLoveInfo.InnerInfo innerInfo : mUserInfo.getMotion_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                loveInfoList.add(likeInfo);
            }
        }

        if (mUserInfo.getFood_tag_ids() != null && mUserInfo.getFood_tag_ids().size() > 0) {
            for (UserLoveInfo.InnerInfo innerInfo : mUserInfo.getFood_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                loveInfoList.add(likeInfo);
            }
        }

        if (mUserInfo.getHobby_tag_ids() != null && mUserInfo.getHobby_tag_ids().size() > 0) {
            for (UserLoveInfo.InnerInfo innerInfo : mUserInfo.getHobby_tag_ids()) {
                UCLickInfo likeInfo = new UCLickInfo();
                likeInfo.setName(innerInfo.getName());
                loveInfoList.add(likeInfo);
            }
        }
        mLoveAda.setList(loveInfoList);

        // Passed straight through, so the adapter receives whatever the server returned, including
        // null.
        mBianAda.setList(mUserInfo.getAnswer_res());

        // For another user, dynamics come from the profile's life_res rather than loadDynamic.
        if (!loadMeData) {
            if (mUserInfo.getLife_res() != null && mUserInfo.getLife_res().size() > 0) {
                List<UCDynamicInfo> dynamicInfoList = new ArrayList<>();
                for (UserInfo.InnerDynamicInfo dynamicInfo : mUserInfo.getLife_res()) {
                    // Entries without images are skipped; type 1 uses its first image path
                    // directly, and any other type is shown by a snapshot of its first path.
                    if (dynamicInfo.getImgs() != null && dynamicInfo.getImgs().length > 0) {
                        if (dynamicInfo.getType() == 1) {
                            UCDynamicInfo dynamicItemInfo = new UCDynamicInfo();
                            dynamicItemInfo.setType(dynamicInfo.getType());
                            dynamicItemInfo.setImg(HttpUrl.OSS_Url + dynamicInfo.getImgs()[0]);
                            dynamicInfoList.add(dynamicItemInfo);
                        } else {
                            // Videos are shown by an OSS-generated snapshot frame
                            UCDynamicInfo dynamicItemInfo = new UCDynamicInfo();
                            dynamicItemInfo.setType(dynamicInfo.getType());
                            dynamicItemInfo.setImg(HttpUrl.OSS_Url + dynamicInfo.getImgs()[0] + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_375,h_667,m_fast");
                            dynamicInfoList.add(dynamicItemInfo);
                        }
                    }
                }
                mUCDynamicAda.setList(dynamicInfoList);
                dynamicRecyclerView.setVisibility(View.VISIBLE);
            } else {
                // Clearing the adapter and hiding the list keeps a previous user's dynamics from
                // showing after the next button loads someone else.
                mUCDynamicAda.setList(null);
                dynamicRecyclerView.setVisibility(View.GONE);
            }
            // A follow flag of 1 shows the unfollow label; doCareSuccess flips this flag and label
            // locally.
            btn_care.setText(mUserInfo.getIsFollow() == 1 ? "取消关注" : "关注");
        }
    }

    /**
     * Builds the menu popup on first use and reuses it afterwards.
     */
    private void showMorePopup() {
        if (uCMorePop == null) {
            uCMorePop = new UCMorePop(getActivity());
            uCMorePop.setPopupClickListener(type -> {
                switch (type) {
                    // Option 1 closes the menu and opens the remark input.
                    case 1:
                        uCMorePop.dismiss();
                        inputMarkPopup();
                        break;
                    // The menu stays open here until the report reasons arrive;
                    // loadReportListSuccess dismisses it before showing the report popup.
                    case 2:
                        mPresenter.loadReportList();
                        break;
                    // Blocking asks for confirmation first; blackAddSuccess then closes the whole
                    // page.
                    case 3:
                        uCMorePop.dismiss();
                        new XPopup.Builder(getActivity()).asConfirm(
                                "提示",
                                "拉黑后，ta不能与您视频语音，也不能偶遇、打招呼和私信您",
                                "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.blackAdd(mUid);
                                    }
                                }, null, false, R.layout.dialog_tip_del)
                                .show();
                        break;
                }
            });
            uCMoreBasePopup = new XPopup.Builder(getActivity()).asCustom(uCMorePop);
        }
        uCMoreBasePopup.show();
    }

    /**
     * The remark popup cannot be closed by touching outside it; remarkNickSuccess dismisses it
     * after the server accepts the remark.
     */
    private void inputMarkPopup() {
        if (inputMarkPop == null) {
            inputMarkPop = new InputMarkPop(this);
            inputMarkPop.setPopupClickListener(new InputMarkPop.PopupClickListener() {

                @Override
                public void onSubmit(String str) {
                    LogUtil.d(own + str);
                    // mUid is read when the remark is submitted, so after the next button it
                    // targets the user currently shown.
                    mPresenter.remarkNick(mUid, str);
                }
            });
            inputMarkBasePopup = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(inputMarkPop);
        }
        inputMarkBasePopup.show();
    }

    /**
     * Filled by initDefaultData, except listStrFor, which loadForListSuccess builds from the
     * server's tag names.
     */
    List<String> listStrJob, listStrIn, listStrStudy, listStrFor, listStrYue, listStrMarriage, listStrLive;
    List<MsgAskInfo.InnerInfo> listInfoFor;

    /**
     * The report popup is built once; later calls reuse it with the new list.
     */
    private void showReportPop(List<ReportInfo> list) {
        if (ucReportPop == null) {
            ucReportPop = new UCReportPop(getActivity());
            ucReportPop.setPopupClickListener(new UCReportPop.PopupClickListener() {
                @Override
                public void onSelect(ReportInfo data) {
                    // The chosen reason's id is sent as a string, with null for the third
                    // argument.
                    mPresenter.doReport(mUid, String.valueOf(data.getId()), null);
                }

                @Override
                public void onClick(int type) {
                    // Type 6 opens the report page for the current user and closes this popup;
                    // type 7 just closes it.
                    switch (type) {
                        case 6:
                            ReportAct.toThis(getActivity(), mUid, 2);
                            ucReportPop.dismiss();
                            break;
                        case 7:
                            ucReportPop.dismiss();
                            break;
                    }
                }
            });

            ucReportBasePopup = new XPopup.Builder(getActivity())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            ucReportPop.updateList(list);
                        }
                    }).asCustom(ucReportPop);
        }
        ucReportPop.updateList(list);
        ucReportBasePopup.show();
    }

    /**
     * A null or empty list returns early, so no profile, photo, rank or dynamic request is made in
     * that case.
     */
    public void loadForListSuccess(List<MsgAskInfo.InnerInfo> data) {
        if (data == null || data.size() == 0) return;
        listInfoFor = data;
        // Built only on the first successful load, so later calls keep the first set of names.
        if (listStrFor == null) {
            listStrFor = new ArrayList<>();
            for (MsgAskInfo.InnerInfo info : listInfoFor) {
                listStrFor.add(info.getName());
            }
        }
        // When the id is the logged-in user's, the follow and more controls are hidden, the rank
        // section is shown and the self requests go out with null ids; otherwise only the other
        // user's profile is requested.
        if (TextUtils.equals(mUid, UserSPUtils.getLoginUid())) {
            btn_care.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
            layer_ranksh.setVisibility(View.VISIBLE);
            isMyself = true;
            mPresenter.loadPhotoData(null);
            mPresenter.loadRankSh(null);
            mPresenter.loadDynamic(null);
            mPresenter.loadMeData();
        } else {
            btn_care.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
            layer_ranksh.setVisibility(View.GONE);
            mPresenter.loadUserData(mUid);
        }
    }

    /**
     * For the user's own profile, the nickname and, when an image path is present, the full avatar
     * URL are pushed to the IM SDK with no completion callback.
     */
    public void loadUserDataSuccess(UserInfo data, boolean loadMeData) {
        if (loadMeData) {
            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
            v2TIMUserFullInfo.setNickname(data.getNick());
            if (!TextUtils.isEmpty(data.getUic())) {
                v2TIMUserFullInfo.setFaceUrl(HttpUrl.OSS_Url + data.getUic());
            }
            V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, null);
        } else {
            // Adopts the server's uid so that later actions target the profile actually shown,
            // which matters after the next button requests a user without an id.
            mUid = String.valueOf(data.getUid());
            mPresenter.loadPhotoData(String.valueOf(data.getUid()));
        }
        drawUserData(data, loadMeData);
    }

    public void loadPhotoDataSuccess(List<MyPhotoInfo> data) {
        // Clears and refills the shared banner list in place; a null result leaves the banner
        // empty.
        bannerInfoList.clear();
        if (data != null) {
            for (MyPhotoInfo item : data) {
                BannerInfo bannerInfo = new BannerInfo();
                bannerInfo.setImg(HttpUrl.OSS_Url + item.getImg());
                bannerInfoList.add(bannerInfo);
            }
        }
        mBannerViewPager.refreshData(bannerInfoList);
    }

    public void loadRankShSuccess(List<RankShInfo> data) {
        mRankShUCAda.setList(data);
    }

    /**
     * Hides the list when there is nothing to show, and always forwards the data to the adapter,
     * null included.
     */
    public void loadDynamicSuccess(List<UCDynamicInfo> data) {
        if (data == null || data.size() == 0) {
            dynamicRecyclerView.setVisibility(View.GONE);
        } else {
            dynamicRecyclerView.setVisibility(View.VISIBLE);
        }
        mUCDynamicAda.setList(data);
    }

    public void doCareSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Flips the follow flag locally without reloading; example: a flag of 1 becomes 0 and the
        // button shows the follow label again.
        mUserInfo.setIsFollow(mUserInfo.getIsFollow() == 1 ? 0 : 1);
        btn_care.setText(mUserInfo.getIsFollow() == 1 ? "取消关注" : "关注");
    }

    public void remarkNickSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // inputMarkPop is created by inputMarkPopup, which is the only shown path to remarkNick.
        inputMarkPop.dismiss();
    }

    public void loadReportListSuccess(List<ReportInfo> data) {
        // The more menu was left open when the report list was requested, so it is closed here
        // before the report popup opens.
        uCMorePop.dismiss();
        showReportPop(data);
    }

    public void doReportSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        ucReportPop.dismiss();
    }

    public void blackAddSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // After a block succeeds the profile page is closed.
        finish();
    }

    private void turnToChat(UserInfo info) {
        // mUserInfo is null until the first profile has been drawn, so an early chat tap does
        // nothing.
        if (info == null) return;
        // Opens the chat with the shown user's uid and nickname, then closes this page.
        TUIUtils.startMyChat(getActivity(), String.valueOf(info.getUid()), info.getNick());
        finish();
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_care:
                mPresenter.doCare(mUid);
                break;
            case R.id.btn_chat:
                turnToChat(mUserInfo);
                break;
            // Shows the follow and more controls again and requests a user without an id; the
            // reply arrives in loadUserDataSuccess, which replaces mUid and redraws the page.
            case R.id.btn_next:
                btn_care.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.VISIBLE);
                mPresenter.loadUserData(null);
                break;
            case R.id.btn_sound:
                // Audio and video calls use mUid, the id of the profile currently shown.
                MyCallUtils.getInstance().callAudio(mUid);
                break;
            case R.id.btn_video:
                MyCallUtils.getInstance().callVideo(mUid);
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.title_dynamic:
                DynamicListAct.toThis(getActivity(), mUid);
                break;
            case R.id.title_ranksh:
                RankShAct.toThis(getActivity(), mUid);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stops the banner's auto-scroll while the page is hidden; the null check covers an
        // activity that finished in initView before the banner was assigned.
        if (mBannerViewPager != null)
            mBannerViewPager.stopLoop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-scroll each time the page returns to the foreground.
        if (mBannerViewPager != null)
            mBannerViewPager.startLoop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop again on teardown, with the same null guard for an early finish.
        if (mBannerViewPager != null)
            mBannerViewPager.stopLoop();
    }

    /**
     * Starts this page for the given uid, stored under the "Id" key that initView reads; an empty
     * uid makes the page close at once.
     */
    public static void toThis(Context context, String uid) {
        Intent intent = new Intent(context, UserCenterAct.class);
        intent.putExtra("Id", uid);
        context.startActivity(intent);
    }

}
