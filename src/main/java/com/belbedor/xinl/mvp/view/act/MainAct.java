/*
 * Hosts the four bottom tabs and the startup work of the main screen. Each tab is a fragment
 * created on first selection and afterwards shown or hidden in one transaction, with setClick
 * telling each fragment whether it is visible. On start the presenter loads the user, the gift
 * list and the unread counts; the Success methods then sync the IM profile, queue gift animations
 * in DownloadService and draw the message badge. UpdateUnReadEvent re-reads the counts, and
 * checkPermLoc posts a LocationSubmitEvent with coordinates or empty strings.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseSHFrag;
import com.belbedor.xinl.Constants;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.LocationSubmitEvent;
import com.belbedor.xinl.event.UpdateUnReadEvent;
import com.belbedor.xinl.logic.DownloadService;
import com.belbedor.xinl.map.LocationCallback;
import com.belbedor.xinl.map.LocationHelper;
import com.belbedor.xinl.map.PositionBean;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.mvp.info.UnreadMsgInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.MainPresenter;
import com.belbedor.xinl.mvp.view.frag.FourFrag;
import com.belbedor.xinl.mvp.view.frag.OneFrag;
import com.belbedor.xinl.mvp.view.frag.ThreeFrag;
import com.belbedor.xinl.mvp.view.frag.TwoFrag;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.tui.MyCallUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the four tabs (home, dynamics, messages, me), added on first use and then shown and
 * hidden, so each BaseSHFrag hears of its show and hide; loads the user, the gift list (whose
 * animations go to DownloadService) and the unread counts; locates the user for the same-city list.
 */
public class MainAct extends BaseAct<MainPresenter> {

    /**
     * Indexed by tab position 0 to 3, in step with mTabs, mTabIcons, mTabTexts and both icon
     * arrays; a null slot means that tab has never been selected.
     */
    private final BaseSHFrag[] mFragments = new BaseSHFrag[4];
    private final View[] mTabs = new View[4];
    private final ImageView[] mTabIcons = new ImageView[4];
    private final TextView[] mTabTexts = new TextView[4];
    private final int[] iconNormal = {R.drawable.bottom_one_normal, R.drawable.bottom_two_normal, R.drawable.bottom_three_normal, R.drawable.bottom_four_normal};
    private final int[] iconClick = {R.drawable.bottom_one_click, R.drawable.bottom_two_click, R.drawable.bottom_three_click, R.drawable.bottom_four_click};
    private TextView tip_three;
    /**
     * Index of the visible tab; -1 until the first setTab, so that first call is never skipped.
     */
    private int mCurrent = -1;
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 makes the
     * first press always toast.
     */
    private long mLastTime = 0;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        mTabs[0] = findViewById(R.id.bt_one);
        mTabs[1] = findViewById(R.id.bt_two);
        mTabs[2] = findViewById(R.id.bt_three);
        mTabs[3] = findViewById(R.id.bt_four);
        mTabIcons[0] = findViewById(R.id.ic_one);
        mTabIcons[1] = findViewById(R.id.ic_two);
        mTabIcons[2] = findViewById(R.id.ic_three);
        mTabIcons[3] = findViewById(R.id.ic_four);
        mTabTexts[0] = findViewById(R.id.tv_one);
        mTabTexts[1] = findViewById(R.id.tv_two);
        mTabTexts[2] = findViewById(R.id.tv_three);
        mTabTexts[3] = findViewById(R.id.tv_four);
        tip_three = findViewById(R.id.tip_three);
        setOnClickListener(mTabs);
        // Registered here and unregistered in onDestroy, so updateUnReadEvent runs only while the
        // activity lives.
        EventBus.getDefault().register(this);

        setTab(0);
        // MainAct opens only after the IM login, so calls can be watched and billed from here on.
        MyCallUtils.getInstance().init();
        mPresenter.loadUserData();
        mPresenter.loadGiftList();
        // Starts the badge refresh; the same path runs again on each UpdateUnReadEvent.
        loadUnreadMsg();
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        // Compares by identity against the four tab views; clicks on any other view cause no tab
        // change.
        for (int i = 0; i < mTabs.length; i++) {
            if (view == mTabs[i]) {
                setTab(i);
            }
        }
    }

    /**
     * Shows one tab: the others are told they are hidden (isClick off) before they hide.
     */
    private void setTab(int index) {
        // Re-tapping the shown tab returns before any transaction is started.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Only fragments already created and still visible are told they are hidden; their
            // hide is queued in the same transaction as the show.
            if (i != index && mFragments[i] != null && !mFragments[i].isHidden()) {
                mFragments[i].setClick(false);
                transaction.hide(mFragments[i]);
            }
            // Every tab's icon and label colour is reset on each switch, so exactly one tab looks
            // selected.
            mTabIcons[i].setImageResource(i == index ? iconClick[i] : iconNormal[i]);
            mTabTexts[i].setTextColor(getColorById(i == index ? R.color.bottom_text_click : R.color.bottom_text_normal));
        }
        if (mFragments[index] == null) {
            // Positions map to OneFrag, TwoFrag, ThreeFrag and FourFrag; any index other than 0, 1
            // or 2 yields FourFrag.
            mFragments[index] = index == 0 ? new OneFrag() : index == 1 ? new TwoFrag() : index == 2 ? new ThreeFrag() : new FourFrag();
            mFragments[index].setClick(true);
            transaction.add(R.id.bg_content, mFragments[index]);
        } else {
            mFragments[index].setClick(true);
            transaction.show(mFragments[index]);
        }
        // commitAllowingStateLoss does not throw when the activity state is already saved, at the
        // cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        mCurrent = index;
    }

    /**
     * 切换到消息页
     */
    public void gotoChat() {
        setTab(2);
    }

    /**
     * 定位：请求定位权限，定位后保存经纬度并发出LocationSubmitEvent；没有权限或定位失败时也发出事件，用上次保存的位置。
     */
    public void checkPermLoc() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Permission.ACCESS_FINE_LOCATION);
        permissions.add(Permission.ACCESS_COARSE_LOCATION);
        // With both location permissions already held, locating starts at once without a request.
        if (XXPermissions.isGranted(getMContext(), permissions)) {
            startLocation();
            return;
        }
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // 只给了一部分时onDenied随后也会来，由它发出事件
                        if (allGranted) {
                            startLocation();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        LogUtil.d(own + "checkPermLoc: denied " + doNotAskAgain);
                        ToastUtils.show(getMContext(), R.string.tip_perm_Loc);
                        // Empty strings stand for no position, so listeners still receive an event
                        // when permission is refused.
                        submitLocation("", "");
                    }
                });
    }

    private void startLocation() {
        // The callback is set before the start call, so early results have somewhere to go.
        LocationHelper.get().setLocationCallback(new LocationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own + "location onSuccess");
            }

            @Override
            public void onPosition(List<PositionBean> list) {
                // A null or empty result posts empty coordinates rather than nothing.
                if (list == null || list.isEmpty()) {
                    submitLocation("", "");
                    return;
                }
                // Only the first position is used: it is turned into strings, saved under the two
                // location keys and then posted.
                String lon = String.valueOf(list.get(0).longitude);
                String lat = String.valueOf(list.get(0).latitude);
                SPUtil.put(Constants.PNK_Loc_Lon, lon);
                SPUtil.put(Constants.PNK_Loc_Lat, lat);
                submitLocation(lon, lat);
            }

            @Override
            public void onError() {
                LogUtil.e(own + "location onError");
                submitLocation("", "");
            }
        });
        LocationHelper.get().startLocation();
    }

    private void submitLocation(String lon, String lat) {
        EventBus.getDefault().post(new LocationSubmitEvent(lon, lat));
    }

    private void loadUnreadMsg() {
        // On failure the IM count is taken as 0, so the presenter is still called and the badge
        // can update.
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                mPresenter.loadUnreadMsg(count);
            }

            @Override
            public void onError(int code, String desc) {
                mPresenter.loadUnreadMsg(0L);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnReadEvent(UpdateUnReadEvent event) {
        loadUnreadMsg();
    }

    /**
     * 把昵称和头像同步到IM资料（同EditUserAct），会话列表和聊天页显示的是IM资料
     */
    public void loadUserDataSuccess(UserInfo info) {
        LogUtil.d(own + "loadUserDataSuccess " + info.getUid());
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(info.getNick());
        // The avatar is set only when the user has one; the stored value is a path appended to
        // HttpUrl.OSS_Url.
        if (!TextUtils.isEmpty(info.getUic())) v2TIMUserFullInfo.setFaceUrl(HttpUrl.OSS_Url + info.getUic());
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, null);
    }

    /**
     * 礼物动画交给DownloadService预先下载
     */
    public void loadGiftListSuccess(List<GiftInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<String> svgaList = new ArrayList<>();
        for (GiftInfo info : list) {
            // Gifts without an animation path are skipped, so the service may still start with an
            // empty list.
            if (!TextUtils.isEmpty(info.getSvg())) {
                svgaList.add(HttpUrl.OSS_Url + info.getSvg());
            }
        }
        Intent intent = new Intent(this, DownloadService.class);
        intent.putStringArrayListExtra("SvgaList", svgaList);
        startService(intent);
    }

    public void loadUnreadMsgSuccess(UnreadMsgInfo info, Long unreadCount) {
        // Adds the IM unread count, with null taken as 0, to the system and like counts; e.g. 40 +
        // 50 + 20 = 110 shows 99+, while 0 hides the badge.
        long total = (unreadCount == null ? 0 : unreadCount) + info.getSys_num() + info.getLove_num();
        tip_three.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        tip_three.setText(total > 99 ? "99+" : String.valueOf(total));
    }

    @Override
    public void onBackPressed() {
        // 有弹窗时返回键先关弹窗
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        long mNowTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window; e.g. presses at t and t+1500 finish, while presses at t and t+2500 toast twice.
        if ((mNowTime - mLastTime) > 2000) {
            ToastUtils.show(this, R.string.double_to_exit);
            mLastTime = mNowTime;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The unregister and the call helper's destroy pair with the register and init in
        // initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyCallUtils.getInstance().destroy();
    }
}
