/*
 * Builds a three-page feed screen. findView sizes a status-bar spacer, puts DynamicAllFrag,
 * DynamicCareFrag and DynamicMeFrag into a ViewPager, and calls initTab to link a MagicIndicator
 * tab strip to that pager. Each page selection runs updateChildClick, which sets the flag on
 * exactly one child, so only the visible page is marked selected. Two image buttons open
 * PublishAct and DynamicNewsAct. findView has to run first, because initTab and the listeners use
 * the views and children it creates.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.BaseSHFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.view.act.DynamicNewsAct;
import com.belbedor.xinl.mvp.view.act.PublishAct;
import com.belbedor.xinl.mvp.view.ada.VPInnerFragAda;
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

public class TwoFrag extends BaseSHFrag {
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * Tab titles by page index; findView fills them before initTab reads them.
     */
    private String[] tabNames = new String[3];

    /**
     * Child pages in pager order. A position here matches both the tab index and the case in
     * updateChildClick.
     */
    private ArrayList<BaseInnerFrag> mFragments = new ArrayList<>(3);

    private DynamicAllFrag mDynamicAllFrag;
    private DynamicCareFrag mDynamicCareFrag;
    private DynamicMeFrag mDynamicMeFrag;

    private ImageView btn_publish;
    private ImageView btn_news;
    private ImageView news_tip;

    public TwoFrag() {
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_two;
    }

    @Override
    protected void findView(View mRoot) {
        View viewBar = mRoot.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
        // Makes the spacer exactly as tall as the status bar so the header sits below it.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        viewBar.setLayoutParams(layoutParams);

        mMagicIndicator = mRoot.findViewById(R.id.mMagicIndicator);
        btn_publish = mRoot.findViewById(R.id.btn_publish);

        btn_news = mRoot.findViewById(R.id.btn_news);
        news_tip = mRoot.findViewById(R.id.news_tip);
        mViewPager = mRoot.findViewById(R.id.mViewPager);

        mDynamicAllFrag = new DynamicAllFrag();
        mDynamicCareFrag = new DynamicCareFrag();
        mDynamicMeFrag = new DynamicMeFrag();
        mFragments.add(mDynamicAllFrag);
        mFragments.add(mDynamicCareFrag);
        mFragments.add(mDynamicMeFrag);
        // The child fragment manager is used, so the three feed pages live inside this fragment.
        mViewPager.setAdapter(new VPInnerFragAda(getChildFragmentManager(), 1, mFragments));
        // Three pages give a limit of 2, which keeps all of them loaded while the user swipes.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        tabNames[0] = "动态";
        tabNames[1] = "关注";
        tabNames[2] = "我的";
        initTab();

        btn_publish.setOnClickListener((view) -> {
            // Opens PublishAct; this screen expects no result back.
            startActivity(PublishAct.class);
        });
        btn_news.setOnClickListener((view) -> {
            // Opens DynamicNewsAct the same way.
            startActivity(DynamicNewsAct.class);
        });

    }

    private void initTab() {
        CommonNavigator navigator = new CommonNavigator(getMContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 3, one tab per entry in mFragments.
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ViewPagerBigText titleView = new ViewPagerBigText(context);
                titleView.setNormalColor(getColorById(R.color.tab_text_click));
                // The same color resource is used for both states.
                titleView.setSelectedColor(getColorById(R.color.tab_text_click));

                titleView.setPadding(ScreenUtil.dip2px(getMContext(), 10), 0, ScreenUtil.dip2px(getMContext(), 10), 0);
                // index is the tab position and also the page index in the pager.
                titleView.setText(tabNames[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager change this causes then triggers updateChildClick through the
                        // listener below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // Draws the underline at the fixed 15dp width instead of following the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtil.dip2px(getMContext(), 15));
                indicator.setLineHeight(ScreenUtil.dip2px(getMContext(), 2.5f));
                indicator.setColors(getColorById(R.color.app_bg));
                // Raw radius value, unlike the dp-converted width, height and offset.
                indicator.setRoundRadius(3);
                indicator.setYOffset(ScreenUtil.dip2px(getMContext(), 7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Ties the indicator's position and highlight to pager scrolling.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moves the selection flag to the page that just became current.
                updateChildClick(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // No selection event fires when the pager is already on page 0, so the first page's flag
        // is set by the direct call below.
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    /**
     * Sets the flag true on the page at index and false on the other two. For example, index 2
     * marks only DynamicMeFrag. An index outside 0 to 2 matches no case and leaves every flag as
     * it was.
     */
    private void updateChildClick(int index){

        switch (index){
            case 0:
                mDynamicAllFrag.setClick(true);
                mDynamicCareFrag.setClick(false);
                mDynamicMeFrag.setClick(false);
                break;
            case 1:
                mDynamicAllFrag.setClick(false);
                mDynamicCareFrag.setClick(true);
                mDynamicMeFrag.setClick(false);
                break;
            case 2:
                mDynamicAllFrag.setClick(false);
                mDynamicCareFrag.setClick(false);
                mDynamicMeFrag.setClick(true);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
