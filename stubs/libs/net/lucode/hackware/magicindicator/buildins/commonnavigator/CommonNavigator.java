/*
 * Builds the title row and indicator at once on setAdapter and again on setAdjustMode, unlike the
 * library's CommonNavigator, which builds when attached to a MagicIndicator and rebuilds on the
 * adapter's notifyDataSetChanged.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's CommonNavigator: the adapter's titles in a row (sharing the width
 * evenly in adjust mode, else scrolling), the indicator drawn over them, the selected page's title
 * told it is selected and the others not.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private final List<View> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        if (mAdapter == null) return;
        FrameLayout holder = new FrameLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            row.addView(title, lp);
            mTitles.add(title);
        }
        holder.addView(row, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            holder.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitles);
        }
        if (mAdjustMode) {
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // In scroll mode this stub never scrolls the row to bring the selected title into
            // view, as the library's navigator does.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setFillViewport(true);
            scroll.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(mSelected, Math.max(count - 1, 0)));
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) title.onSelected(i, mTitles.size());
            else title.onDeselected(i, mTitles.size());
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, 0f);
    }
}
