/*
 * Hosts two VIP plan pages in a ViewPager, with a tab strip above it and a customer-service button
 * in the title bar. initView fills tabNames and the fragment list in matching order and hands the
 * fragments to VPFragAda. Only after that does it call initTab, whose navigator adapter reads
 * tabNames for the tab count and titles. ViewPagerHelper.bind keeps the indicator in step with
 * swipes, and each title's click listener moves the pager. The screen uses no presenter.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.view.ada.VPFragAda;
import com.belbedor.xinl.mvp.view.frag.VipOneFrag;
import com.belbedor.xinl.mvp.view.frag.VipTwoFrag;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.widget.ViewPagerBigText;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * VIP-男生
 */
public class VipBoyAct extends BaseAct {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    private VipOneFrag mVipOneFrag;
    private VipTwoFrag mVipTwoFrag;

    /**
     * Tab titles by page index; keep the same length and order as mFragments, because tab i
     * selects page i.
     */
    private String[] tabNames = new String[2];
    private ArrayList<BaseLazyFrag> mFragments = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_boy;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);

        initImmersionBar(false);

        tabNames[0] = "VIP会员";
        tabNames[1] = "SVIP会员";

        // A limit of length minus one, which is 1 here, keeps both pages alive, so switching tabs
        // does not rebuild the other fragment.
        mViewPager.setOffscreenPageLimit(tabNames.length - 1);
        mFragments.add(mVipOneFrag = new VipOneFrag());
        mFragments.add(mVipTwoFrag = new VipTwoFrag());
        mViewPager.setAdapter(new VPFragAda(getSupportFragmentManager(), 1, mFragments));

        initTab();

        setOnClickListener(
                findViewById(R.id.btn_title_kefu)
        );
    }

    private void initTab() {
        CommonNavigator mNavigator = new CommonNavigator(getMContext());
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabNames, which is two here.
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ViewPagerBigText titleView = new ViewPagerBigText(context);
                titleView.setNormalColor(getColorById(R.color.tab_text_normal));
                titleView.setSelectedColor(getColorById(R.color.tab_text_click));
                titleView.setText(tabNames[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own final index, so each tab jumps to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 15dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtil.dip2px(getMContext(), 15));
                indicator.setLineHeight(ScreenUtil.dip2px(getMContext(), 2.5f));
                indicator.setColors(getColorById(R.color.color_black));
                // The radius is passed in raw pixels; unlike the other sizes here, it is not
                // converted from dp.
                indicator.setRoundRadius(3);
                indicator.setYOffset(ScreenUtil.dip2px(getMContext(), 6));
                return indicator;
            }
        });
        // Adjust mode makes the titles share the bar width equally instead of scrolling.
        mNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(mNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the line
        // follows swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateChildClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the first tab. The direct updateChildClick(0) call covers page 0, because
        // onPageSelected is not raised when the pager is already at that page.
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    private void updateChildClick(int i) {

    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_title_kefu:
                // The title-bar service button opens the web chat page in CommonWebFAct.
                CommonWebFAct.toThis(getActivity(), "在线客服",
                        "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
