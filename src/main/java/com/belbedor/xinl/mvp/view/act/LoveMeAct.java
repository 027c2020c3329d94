/*
 * Builds a screen with a two-page ViewPager under a MagicIndicator tab strip. initView looks up
 * both views, fills the tab titles, creates one fragment per tab for the pager adapter, then calls
 * initTab. initTab builds a CommonNavigator that takes its titles from tabNames, binds it to the
 * pager so taps and swipes stay in step, and starts on page 0. Title i labels fragment i, so
 * tabNames and mFragments must keep the same order and length.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.view.ada.VPFragAda;
import com.belbedor.xinl.mvp.view.frag.WhoCareFrag;
import com.belbedor.xinl.mvp.view.frag.WhoLookFrag;
import com.belbedor.xinl.widget.ViewPagerBigText;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * <pre>
 *     desc   : 喜欢我的人
 * </pre>
 */
public class LoveMeAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_loveme;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Filled in initView; its length sets both the offscreen page limit and the navigator's title
     * count.
     */
    private String[] tabNames = new String[2];
    /**
     * Index 0 holds WhoLookFrag and index 1 WhoCareFrag, matching the title order in tabNames.
     */
    private ArrayList<BaseLazyFrag> mFragments = new ArrayList<>(2);

    private WhoLookFrag mWhoLookFrag;
    private WhoCareFrag mWhoCareFrag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);

        initImmersionBar(false);
        setTitleText("喜欢我的人");

        tabNames[0] = "谁看过我";
        tabNames[1] = "谁关注我";

        // With two tabs the limit is 1, so the page beside the current one is kept and both
        // fragments stay created.
        mViewPager.setOffscreenPageLimit(tabNames.length - 1);

        //声明fragment
        mWhoLookFrag = new WhoLookFrag();
        mWhoCareFrag = new WhoCareFrag();
        mFragments.add(mWhoLookFrag);
        mFragments.add(mWhoCareFrag);

        // Under this androidx behavior flag only the visible fragment is resumed and the other
        // stays started.
        mViewPager.setAdapter(new VPFragAda(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments));
        // 动态加载bar
        initTab();
    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getMContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ViewPagerBigText pagerTitleView = new ViewPagerBigText(context);
                pagerTitleView.setNormalColor(getColorById(R.color.tab_text_normal));
                pagerTitleView.setSelectedColor(getColorById(R.color.tab_text_click));
                // index runs from 0 to getCount() - 1, so it stays inside tabNames.
                pagerTitleView.setText(tabNames[index]);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager, and the binding below then moves the title
                        // highlight to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        // Adjust mode splits the strip's width evenly between the titles instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateChildClick(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The pager already starts on page 0, so this call does not fire onPageSelected, and page
        // 0 is passed to updateChildClick directly.
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateChildClick(int i) {
    }

}
