/*
 * Shows income details as two swipeable fragment pages under a tab strip, without a presenter.
 * initView fills the tab titles, creates both fragments, puts them in a VPFragAda on the ViewPager
 * and then calls initTab, which builds the tab navigator and binds it to the pager. The titles
 * must be set before initTab runs, because the navigator adapter reads tabNames for its count and
 * labels. A click on the title bar button opens StopListAct.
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
import com.belbedor.xinl.mvp.view.frag.InXjFrag;
import com.belbedor.xinl.mvp.view.frag.InZsFrag;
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

/*
收益明细
 */
public class InListAct extends BaseAct {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Fixed at two entries; its length also sizes mFragments and the offscreen limit, so adding a
     * page means growing this array and adding a matching fragment in the same order.
     */
    private String[] tabNames = new String[2];
    private ArrayList<BaseLazyFrag> mFragments = new ArrayList<>(tabNames.length);
    private InZsFrag mInZsFrag;//钻石收益
    private InXjFrag mInXjFrag;//现金收益

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_inlist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);
        initImmersionBar(false);
        setTitleText("收益明细");
        setMenuText("冻结收益");

        tabNames[0] = "钻石收益";
        tabNames[1] = "现金收益";
        // With two tabs the limit is 1, which keeps the neighbouring page alive, so both fragments
        // survive swiping back and forth.
        mViewPager.setOffscreenPageLimit(tabNames.length - 1);

        mInZsFrag = new InZsFrag();
        mInXjFrag = new InXjFrag();
        mFragments.add(mInZsFrag);
        mFragments.add(mInXjFrag);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the page on screen to the resumed
        // state; the other fragment stays started but not resumed.
        VPFragAda mFragmentAdapter = new VPFragAda(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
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
                ViewPagerBigText simplePagerTitleView = new ViewPagerBigText(context);
                simplePagerTitleView.setNormalColor(getColorById(R.color.tab_text_normal));
                simplePagerTitleView.setSelectedColor(getColorById(R.color.app_bg));
                simplePagerTitleView.setText(tabNames[index]);
                // Tapping a title moves the pager to that tab; each listener keeps its own index
                // through the final parameter.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 15 dp width instead of following
                // the title width; height and Y offset are converted from dp too, while the round
                // radius of 3 is passed without conversion.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtil.dip2px(getMContext(), 15));
                indicator.setLineHeight(ScreenUtil.dip2px(getMContext(), 2.5f));
                indicator.setColors(getColorById(R.color.app_bg));
                indicator.setRoundRadius(3);
                indicator.setYOffset(ScreenUtil.dip2px(getMContext(), 6));
                return indicator;
            }
        });
        // Adjust mode spreads the two titles across the full width of the strip rather than sizing
        // them to their text.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // underline follows both swipes and title taps.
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
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.titleTextBtn:
                //冻结收益
                startActivity(StopListAct.class);
                break;
        }
    }

    private void updateChildClick(int position) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
