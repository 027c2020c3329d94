/*
 * Builds a three-page chat screen. findView sizes a status-bar spacer, puts ChatNewsFrag,
 * ChatDearFrag and ChatListFrag into a ViewPager, and calls initTab to link a MagicIndicator tab
 * strip to that pager. Page selection goes through updateChildClick, which sets ChatNewsFrag's
 * selection flag. onActShow and onFragShow read the same flag to decide whether ChatNewsFrag
 * refreshes its unread messages. findView has to run before the tabs or show callbacks are used,
 * because it creates the views and child fragments they touch.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.BaseSHFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.SayHelloEvent;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.view.ada.VPInnerFragAda;
import com.belbedor.xinl.utils.GlobalUtils;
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

import org.greenrobot.eventbus.EventBus;

public class ThreeFrag extends BaseSHFrag {
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * Tab titles by page index; findView fills them before initTab reads them.
     */
    private String[] tabNames = new String[3];

    /**
     * Child pages in pager order, so a position here is both the page index and the tab index.
     */
    private ArrayList<BaseInnerFrag> mFragments = new ArrayList<>(3);

    /**
     * Kept as its own field so its selection flag and unread refresh can be reached directly.
     */
    private ChatNewsFrag mChatNewsFrag;
    private ChatDearFrag mChatDearFrag;
    private ChatListFrag mChatListFrag;

    private TextView btn_send;

    public ThreeFrag() {
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_three;
    }

    @Override
    protected void findView(View mRoot) {
        // Stretches the spacer to the status bar height so the content below starts under the
        // status bar.
        View viewBar = mRoot.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        viewBar.setLayoutParams(layoutParams);

        mMagicIndicator = mRoot.findViewById(R.id.mMagicIndicator);

        mViewPager = mRoot.findViewById(R.id.mViewPager);
        btn_send = mRoot.findViewById(R.id.btn_send);


        mChatNewsFrag = new ChatNewsFrag();
        mChatDearFrag = new ChatDearFrag();
        mChatListFrag = new ChatListFrag();
        mFragments.add(mChatNewsFrag);
        mFragments.add(mChatDearFrag);
        mFragments.add(mChatListFrag);
        // The child fragment manager is used, so the pages are nested inside this fragment.
        mViewPager.setAdapter(new VPInnerFragAda(getChildFragmentManager(), 1, mFragments));
        // With three pages the limit is 2, so every page stays loaded and switching tabs does not
        // rebuild any of them.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        tabNames[0] = "消息";
        tabNames[1] = "恋人";
        tabNames[2] = "通话记录";
        initTab();

        // This only makes the button visible. In every other case it keeps the visibility given in
        // the layout.
        if(GlobalUtils.isGirl(UserSPUtils.getLoginSex())){
            btn_send.setVisibility(View.VISIBLE);
        }
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment only posts the event; subscribers on the default bus do the work.
                EventBus.getDefault().post(new SayHelloEvent());
            }
        });
    }

    private void initTab() {
        CommonNavigator navigator = new CommonNavigator(getMContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Yields 3 here, one title per page.
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ViewPagerBigText titleView = new ViewPagerBigText(context);
                // The same color resource is used for the normal and selected states.
                titleView.setNormalColor(getColorById(R.color.tab_text_click));
                titleView.setSelectedColor(getColorById(R.color.tab_text_click));

                titleView.setPadding(ScreenUtil.dip2px(getMContext(), 10), 0, ScreenUtil.dip2px(getMContext(), 10), 0);
                titleView.setText(tabNames[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the page change then reaches
                        // updateChildClick through the listener below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // MODE_EXACTLY draws the line at the fixed 15dp width set next, not at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtil.dip2px(getMContext(), 15));
                indicator.setLineHeight(ScreenUtil.dip2px(getMContext(), 2.5f));
                indicator.setColors(getColorById(R.color.app_bg));
                // The radius is passed as a raw value, not converted from dp like the other sizes.
                indicator.setRoundRadius(3);
                indicator.setYOffset(ScreenUtil.dip2px(getMContext(), 7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps ChatNewsFrag's flag in step with the page now showing.
                updateChildClick(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // ViewPager reports no selection when the page does not change, so selecting page 0 here
        // fires no onPageSelected. The first page's flag is therefore set by the direct call that
        // follows.
        mViewPager.setCurrentItem(0);
        updateChildClick(0);
    }

    /**
     * Only ChatNewsFrag tracks selection. For example, index 1 sets its flag false and skips the
     * refresh, while index 0 sets it true and reloads its unread messages.
     */
    private void updateChildClick(int index){
        mChatNewsFrag.setClick(index == 0);

        if(mChatNewsFrag != null && mChatNewsFrag.isClick()){
            mChatNewsFrag.updateUnreadMsg();
        }
    }

    @Override
    protected void onActShow() {
        // Reloads unread messages when the host activity shows again, but only while the news page
        // is the selected one.
        super.onActShow();

        if(mChatNewsFrag != null && mChatNewsFrag.isClick()){
            mChatNewsFrag.updateUnreadMsg();
        }
    }

    @Override
    protected void onFragShow() {
        // Does the same refresh when this fragment itself becomes visible.
        super.onFragShow();

        if(mChatNewsFrag != null && mChatNewsFrag.isClick()){
            mChatNewsFrag.updateUnreadMsg();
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
