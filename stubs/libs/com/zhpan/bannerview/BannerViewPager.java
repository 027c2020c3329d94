// Stand-in for BannerViewPager (com.zhpan.bannerview) over androidx ViewPager: one page per item, inflated from
// the adapter's layout; page clicks go to the listener; startLoop/stopLoop turn the pages every few seconds;
// the indicator is drawn as a row of bars at the bottom.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private static final int LOOP_INTERVAL = 3000;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager mViewPager;
    private final List<T> mData = new ArrayList<>();
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mOnPageClickListener;
    private boolean mLooping;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0x80FFFFFF, mCheckedColor = 0xFFFFFFFF;
    private int mNormalWidth, mCheckedWidth, mIndicatorHeight, mGap;
    private int mMarginRight, mMarginBottom;

    /**
     * Keeps running while the user touches the pages; the library pauses looping on touch and
     * resumes on release.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size(), true);
            }
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mNormalWidth = mCheckedWidth = mIndicatorHeight = mGap = (int) (6 * density);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
        return this;
    }

    public void create(List<T> data) {
        setData(data);
        mViewPager.setAdapter(new PagesAdapter());
    }

    public void refreshData(List<T> data) {
        setData(data);
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new PagesAdapter());
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        invalidate();
    }

    private void setData(List<T> data) {
        // A copy, since callers clear and refill their own list before refreshing.
        mData.clear();
        if (data != null) mData.addAll(data);
    }

    public void startLoop() {
        stopLoop();
        mLooping = true;
        postDelayed(mLoopTask, LOOP_INTERVAL);
    }

    public void stopLoop() {
        mLooping = false;
        removeCallbacks(mLoopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLooping) startLoop();
    }

    // Indicator settings: the style, slide mode and gravity ids only choose the look, so they are kept as given.
    public BannerViewPager<T> setIndicatorStyle(int style) {
        // The style is ignored in this stub, unlike the library, where it picks circle, dash or
        // round-rect sliders.
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        // Ignored here; in the library the slide mode sets how the checked slider moves between
        // pages.
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        // Ignored here, unlike the library, which places the indicator by this gravity; this stub
        // centres the bars unless a right margin is set.
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        mGap = gap;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        mNormalWidth = normalRadius * 2;
        mCheckedWidth = checkedRadius * 2;
        mIndicatorHeight = normalRadius * 2;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        // Left and top are dropped in this stub; only the right and bottom margins place the bars.
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mData.size();
        if (count < 2) return;
        int current = mViewPager.getCurrentItem();
        int total = mNormalWidth * (count - 1) + mCheckedWidth + mGap * (count - 1);
        float x = mMarginRight > 0 ? getWidth() - mMarginRight - total : (getWidth() - total) / 2f;
        float bottom = getHeight() - mMarginBottom;
        float radius = mIndicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            int w = i == current ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(i == current ? mCheckedColor : mNormalColor);
            canvas.drawRoundRect(new RectF(x, bottom - mIndicatorHeight, x + w, bottom), radius, radius, mPaint);
            x += w + mGap;
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Layout id 0 for every page; the library passes the adapter's view type for the
            // position.
            View view = LayoutInflater.from(container.getContext()).inflate(mAdapter.getLayoutId(0), container, false);
            mAdapter.bindData(new BaseViewHolder<T>(view), mData.get(position), position, mData.size());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) mOnPageClickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebinds every page after refreshData.
            return POSITION_NONE;
        }
    }
}
