/*
 * Bottom-sheet popup for picking and sending a gift from one of three tabs: type 0 is the hot
 * list, type 1 the user's pack, and type 2 the list held in mLevelGiftList. Lists, tab type and
 * wallet text can be set before the view exists, and onCreate replays them once views are found.
 * initTabSelect restyles the tabs and rebuilds the pager and its page indicators, and a tap on a
 * gift records mSelectGiftBean and mPackId. The give button passes the selection to the listener
 * and blocks further sends through isSend until the host calls sendSuccess or sendErr. sendSuccess
 * then lowers the sent pack item's count or asks the listener to reload the pack.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.mvp.view.ada.GiftPagerAdapter;
import com.belbedor.xinl.utils.ClickUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPop extends BottomPopupView
{
    private PopupClickListener popupClickListener;
    /**
     * Log prefix built from the runtime simple class name, so a subclass logs under its own name.
     */
    private String own = " - " + getClass().getSimpleName() + " - ";
    /**
     * Last coin text given to initWallet, kept so onCreate can show a value set before the views
     * existed.
     */
    private String mWallet;
    /*礼物*/
    private List<GiftInfo> mHotGiftList;
    private List<GiftInfo> mLevelGiftList;/*守护礼物*/
    private List<GiftInfo> mPackageList;
    /**
     * Gift last tapped in the current pager; it is reset to null whenever a list is rebuilt or the
     * pack tab opens, so a new tap is needed before giving.
     */
    private GiftInfo mSelectGiftBean;
    /*礼物类型 0热门 1包裹 2守护*/
    private int mGiftType = 0;
    private GiftPagerAdapter mGiftPagerAdapter;
    /**
     * -1 means the selection is not a pack item; otherwise it holds the selected item's pack id,
     * which sendSuccess uses to find the entry to decrement.
     */
    private long mPackId = -1;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private TextView btn_give;
    private TextView tv_wallet;
    private TextView btn_pay;
    private TextView tab_gift, tab_pack, tab_box;

    /**
     * True from the start of a send until sendSuccess or sendErr is called; while true the give
     * button ignores taps, so the host must call one of them.
     */
    private boolean isSend = false;

    public GiftPop(Context context)
    {
        super(context);
    }

    @Override
    protected int getImplLayoutId()
    {
        return R.layout.pop_gift;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        // initTabSelect or showPackGiftList may already have stored lists before creation, so
        // empty lists are made only where none were set.
        if (mHotGiftList == null) mHotGiftList = new ArrayList<>();
        if (mLevelGiftList == null) mLevelGiftList = new ArrayList<>();
        if (mPackageList == null) mPackageList = new ArrayList<>();
        tab_gift = findViewById(R.id.tab_gift);
        tab_pack = findViewById(R.id.tab_pack);
        tab_box = findViewById(R.id.tab_box);
        mViewPager = findViewById(R.id.mViewPager);
        mRadioGroup = findViewById(R.id.radio_group);
        btn_give = findViewById(R.id.btn_give);
        tv_wallet = findViewById(R.id.tv_wallet);
        btn_pay = findViewById(R.id.btn_pay);

        // Views must be looked up before bindEvent and initTabSelect, because both use them and
        // initTabSelect does nothing while the tabs are still null.
        bindEvent();
        initWallet(mWallet);

        // Replays the tab chosen before the popup was shown; with no prior call this is tab 0, the
        // hot list.
        initTabSelect(mHotGiftList, mLevelGiftList, mGiftType);
    }

    private void bindEvent() {
        // The popup is dismissed before the listener is told to open payment.
        btn_pay.setOnClickListener(v -> {
            dismiss();
            if (popupClickListener != null) {
                popupClickListener.gotoPay();
            }
        });
        btn_give.setOnClickListener(v -> {
            // A click is dropped when ClickUtil.canClick refuses it or a send is still pending.
            if (!ClickUtil.canClick()) return;
            if (isSend) {
                return;
            }
            // Both a selected reference and the gift's own select flag are required; otherwise
            // only a toast is shown and isSend stays false.
            if (mSelectGiftBean != null && mSelectGiftBean.isSelect()) {
                isSend = true;
                sendGift();
            } else {
                ToastUtils.show(v.getContext(), "请选择礼物");
            }
        });
        tab_gift.setOnClickListener(v -> {
            mGiftType = 0;
            initTabSelect(mHotGiftList, mLevelGiftList, 0);
        });
        // Opening the pack tab only restyles the tabs and clears the selection; the pager is
        // filled when the host answers loadMyPack by calling showPackGiftList.
        tab_pack.setOnClickListener(v -> {
            mGiftType = 1;
            initTabSelect(mHotGiftList, mLevelGiftList, 1);
            if (popupClickListener != null) {
                popupClickListener.loadMyPack();
            }
        });
        tab_box.setOnClickListener(v -> {
            mGiftType = 2;
            initTabSelect(mHotGiftList, mLevelGiftList, 2);
        });

        // Keeps up to five pages on each side of the current one alive, so swiping through a few
        // gift pages does not recreate them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Indicator buttons are created one per adapter page, so this guard skips
                // positions that have no matching button.
                if (mRadioGroup == null || mRadioGroup.getChildCount() <= position) {
                    return;
                }
                RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Stores the lists and type first so a call made before onCreate is kept for the replay, then
     * returns while any view is null. Type 1 only restyles and clears the selection, and other
     * values outside 0 to 2 change only the stored state.
     */
    public void initTabSelect(List<GiftInfo> hotList, List<GiftInfo> levelList, int giftType) {
        mHotGiftList = hotList;
        mLevelGiftList = levelList;
        mGiftType = giftType;
        if (tab_gift == null) {
            return;
        }
        if (tab_pack == null) {
            return;
        }
        if (tab_box == null) {
            return;
        }
        if (mRadioGroup == null) {
            return;
        }
        switch (giftType) {
            case 0: {
                tab_gift.setTextColor(getResources().getColor(R.color.color_white));
                tab_pack.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_box.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_gift.setBackgroundResource(R.drawable.tab_give_gift);
                // A background resource of 0 removes the highlight from the tabs that are not
                // active.
                tab_pack.setBackgroundResource(0);
                tab_box.setBackgroundResource(0);
                showHotGiftList(mHotGiftList);
            }
            break;
            case 1: {
                tab_gift.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_pack.setTextColor(getResources().getColor(R.color.color_white));
                tab_box.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_gift.setBackgroundResource(0);
                tab_pack.setBackgroundResource(R.drawable.tab_give_gift);
                tab_box.setBackgroundResource(0);
                // Clearing the selection keeps a gift picked on another tab from being sent as a
                // pack item.
                mSelectGiftBean = null;
                mPackId = -1;
            }
            break;
            case 2: {
                tab_gift.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_pack.setTextColor(getResources().getColor(R.color.gift_tab_normal));
                tab_box.setTextColor(getResources().getColor(R.color.color_white));
                tab_gift.setBackgroundResource(0);
                tab_pack.setBackgroundResource(0);
                tab_box.setBackgroundResource(R.drawable.tab_give_gift);
                showLevelGiftList(mLevelGiftList);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 展示热门礼物列表,用于判断如果重新加载数据的情况
     *
     * @param list
     */
    private void showHotGiftList(List<GiftInfo> list)
    {
        // For a non-empty list it clears the indicators and selection, unselects every item,
        // installs an adapter in mode 1 and adds one radio button per adapter page with the first
        // checked. For example, an adapter with 3 pages gets buttons 10000, 10001 and 10002, and
        // 10000 is checked.
        mHotGiftList = list;
        if (mHotGiftList != null && mHotGiftList.size() > 0) {
            mRadioGroup.removeAllViews();
            mSelectGiftBean = null;
            mPackId = -1;
            for (GiftInfo bean : mHotGiftList) {
                bean.setSelect(false);
            }
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), mHotGiftList, 1);
            mViewPager.setAdapter(mGiftPagerAdapter);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int num = mGiftPagerAdapter.getCount();
            for (int i = 0; i < num; i++) {
                RadioButton item = (RadioButton) inflater.inflate(R.layout.view_gift_indicator, mRadioGroup, false);
                // Gives each indicator a distinct id based on its page index.
                item.setId(10000 + i);
                if (i == 0) {
                    item.setChecked(true);
                }
                mRadioGroup.addView(item);
            }
            mGiftPagerAdapter.setPageGiftClick(new GiftPagerAdapter.PageGiftClick() {
                @Override
                public void onPageGiftClick(GiftInfo giftBean)
                {
                    mSelectGiftBean = giftBean;
                    // mGiftType is read when the gift is tapped, not when the listener is set; on
                    // tab 0 the pack id becomes -1, and on any other tab it is the item's pack id.
                    if (mGiftType == 0) {
                        mPackId = -1;
                    } else {
                        mPackId = giftBean.getPackId();
                    }
                    btn_give.setEnabled(true);
                }
            });
        } else {
            // A null or empty list still replaces the adapter with one holding null data, so pages
            // from the previous tab are removed.
            mSelectGiftBean = null;
            mPackId = -1;
            mRadioGroup.removeAllViews();
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), null, 1);
            mViewPager.setAdapter(mGiftPagerAdapter);
        }
    }

    private void showLevelGiftList(List<GiftInfo> list)
    {
        // Follows the same steps as the hot list but uses adapter mode 3 for a non-empty list;
        // because mGiftType is 2 here, a tapped gift stores its own pack id.
        mLevelGiftList = list;
        if (mLevelGiftList != null && mLevelGiftList.size() > 0) {
            mRadioGroup.removeAllViews();
            mSelectGiftBean = null;
            mPackId = -1;
            for (GiftInfo bean : mLevelGiftList) {
                bean.setSelect(false);
            }
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), mLevelGiftList, 3);
            mViewPager.setAdapter(mGiftPagerAdapter);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int num = mGiftPagerAdapter.getCount();
            for (int i = 0; i < num; i++) {
                RadioButton item = (RadioButton) inflater.inflate(R.layout.view_gift_indicator, mRadioGroup, false);
                item.setId(10000 + i);
                if (i == 0) {
                    item.setChecked(true);
                }
                mRadioGroup.addView(item);
            }
            mGiftPagerAdapter.setPageGiftClick(new GiftPagerAdapter.PageGiftClick() {
                @Override
                public void onPageGiftClick(GiftInfo giftBean)
                {
                    mSelectGiftBean = giftBean;
                    if (mGiftType == 0) {
                        mPackId = -1;
                    } else {
                        mPackId = giftBean.getPackId();
                    }
                    btn_give.setEnabled(true);
                }
            });
        } else {
            mSelectGiftBean = null;
            mPackId = -1;
            mRadioGroup.removeAllViews();
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), null, 1);
            mViewPager.setAdapter(mGiftPagerAdapter);
        }
    }

    /**
     * 展示包裹礼物列表,用于判断如果重新加载数据的情况
     *
     * @param list
     */
    public void showPackGiftList(List<GiftInfo> list)
    {
        // Called by the host with pack data, usually after loadMyPack. It needs the views to
        // exist, so it must run after onCreate. It uses adapter mode 2, and because the pack tab
        // sets mGiftType to 1, a tapped item stores its pack id for sendSuccess.
        mPackageList = list;
        if (mPackageList != null && mPackageList.size() > 0) {
            mRadioGroup.removeAllViews();
            mSelectGiftBean = null;
            mPackId = -1;
            for (GiftInfo bean : mPackageList) {
                bean.setSelect(false);
            }
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), mPackageList, 2);
            mViewPager.setAdapter(mGiftPagerAdapter);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int num = mGiftPagerAdapter.getCount();
            for (int i = 0; i < num; i++) {
                RadioButton item = (RadioButton) inflater.inflate(R.layout.view_gift_indicator, mRadioGroup, false);
                item.setId(10000 + i);
                if (i == 0) {
                    item.setChecked(true);
                }
                mRadioGroup.addView(item);
            }
            mGiftPagerAdapter.setPageGiftClick(new GiftPagerAdapter.PageGiftClick() {
                @Override
                public void onPageGiftClick(GiftInfo giftBean)
                {
                    mSelectGiftBean = giftBean;
                    if (mGiftType == 0) {
                        mPackId = -1;
                    } else {
                        mPackId = giftBean.getPackId();
                    }
                    btn_give.setEnabled(true);
                }
            });
        } else {
            mSelectGiftBean = null;
            mPackId = -1;
            mRadioGroup.removeAllViews();
            mGiftPagerAdapter = new GiftPagerAdapter(getContext(), null, 2);
            mViewPager.setAdapter(mGiftPagerAdapter);
        }
    }

    /**
     * 送礼
     */
    private void sendGift()
    {
        LogUtil.d(own + "sendGift: " + mSelectGiftBean.getName() + " mGiftType: " + mGiftType + " mPackId: " + mPackId);
        if (popupClickListener != null) {
            // The pack flag is true only when the pack tab is active.
            popupClickListener.onSend(mSelectGiftBean, mGiftType == 1);
        }
    }

    /**
     * 送礼成功哟
     */
    public void sendSuccess(String coin)
    {
        // Unlocks sending and shows the new balance first. A non-pack gift needs nothing more. For
        // a pack gift, the entry whose pack id and gift id both match is found: a count of 3
        // becomes 2 and the pager refreshes, while a count of 1 clears the whole list and asks for
        // a reload. If no entry matches, nothing changes.
        isSend = false;
        initWallet(coin);
        if (mPackId == -1) {
            //非包裹礼物无需更新数量
        } else {
            if (mPackageList != null && mPackageList.size() > 0) {
                for (GiftInfo pack : mPackageList) {
                    if (pack.getPackId() == mPackId) {
                        // Matching on both pack id and gift id is needed before the count is
                        // touched.
                        if (pack.getId() != mSelectGiftBean.getId()) continue;
                        if (pack.getNumber() > 1) {
                            pack.setNumber(pack.getNumber() - 1);
                            LogUtil.d(own + "1===" + pack.getNumber());
                            if (mGiftPagerAdapter != null) {
                                mGiftPagerAdapter.refreshNumber();
                            }
                        } else {
                            mPackageList.clear();
                            if (popupClickListener != null) {
                                popupClickListener.loadMyPack();
                            }
                        }
                        // Returns after the first match, so at most one entry is changed per send.
                        return;
                    }
                }
            } else {
                // With no pack data held, the host is asked to load the pack again.
                if (popupClickListener != null) {
                    popupClickListener.loadMyPack();
                }
            }
        }
    }

    /**礼物发送错误
     * */
    public void sendErr(){
        // Only unlocks sending; the selection and the pack counts stay as they were.
        isSend = false;
    }

    public void initWallet(String coin)
    {
        // Stored even when the view is absent, so onCreate can show it later.
        mWallet = coin;
        if (tv_wallet != null) {
            tv_wallet.setText(coin);
        }
    }

    public void setPopupClickListener(PopupClickListener popupClickListener)
    {
        this.popupClickListener = popupClickListener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Host callbacks: onSend receives the gift and whether it came from the pack, loadMyPack is
     * requested when the pack tab opens or the pack needs reloading, and gotoPay runs after the
     * popup is dismissed.
     */
    public interface PopupClickListener
    {
        void onSend(GiftInfo info, boolean isPack);

        void loadMyPack();

        void gotoPay();
    }
}
