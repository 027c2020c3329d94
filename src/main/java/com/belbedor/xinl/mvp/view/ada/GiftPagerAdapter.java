/*
 * Splits a gift list into pages of at most eight items and hands those pages to a ViewPager. Each
 * page is an inflated layout holding a four-column grid backed by GiftItemAdapter. Every page view
 * is built once in the constructor and kept in mViewList, so instantiateItem and destroyItem only
 * attach and detach them. One selection spans all pages: the click handler moves the shared
 * last/current page and position fields, clears the old item, marks the new one and reports it
 * through PageGiftClick. setCurrent seeds that state.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.widget.ItemDecoration;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    /**
     * Filled once in the constructor and never rebuilt, and the list index equals the pager
     * position. Because the views are kept, their adapters and selection marks survive swipes
     * between pages.
     */
    private List<View> mViewList;
    /**
     * Items per page; with the four-column grid this gives two rows.
     */
    static final int GIFT_COUNT = 8;
    private String own = " - GiftPagerAdapter - ";

    /**
     * Rebinds every item on every page. The empty-list page never gets an adapter, so its null
     * adapter is skipped.
     */
    public void refreshNumber() {
        if (mViewList != null && mViewList.size() > 0) {
            for (View childView : mViewList) {
                RecyclerView childRV = childView.findViewById(R.id.mRecyclerView);
                GiftItemAdapter childAda = (GiftItemAdapter) childRV.getAdapter();
                if (childAda != null) {
                    childAda.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Records the page and in-page position already selected, so the next click on another gift
     * clears that one. Until this is called, both are 0.
     */
    public void setCurrent(int currentPage, int currentPosition) {
        this.currentPage = currentPage;
        this.currentPosition = currentPosition;
    }

    public GiftPagerAdapter(Context context, List<GiftInfo> infoList, int liveType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mViewList = new ArrayList<>();

        if (infoList != null && infoList.size() > 0) {
            int total = infoList.size();
            // Ceiling division: 19 gifts gives 19 / 8 = 2 with remainder 3, so 3 pages.
            int count = total / GIFT_COUNT;
            if (total % GIFT_COUNT > 0) {
                count += 1;
            }

            int start = 0;
            for (int i = 0; i < count; i++) {
                View mView = mLayoutInflater.inflate(R.layout.item_gift_page_layout, null, false);
                TextView tv_empty = mView.findViewById(R.id.tv_empty);
                RecyclerView mRecyclerView = mView.findViewById(R.id.mRecyclerView);
                tv_empty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
                mRecyclerView.addItemDecoration(new ItemDecoration(context, 0, 0, 5));

                // Clamps the last page, so 19 gifts give pages over indices 0–7, 8–15 and 16–18.
                int end = start + GIFT_COUNT;
                if (end > total) {
                    end = total;
                }
                List<GiftInfo> subList = new ArrayList<>();
                for (int a = start; a < end; a++) {
                    GiftInfo current = infoList.get(a);
                    // The page index lets the click handler find the gift's page later;
                    // pagePosition receives a, the index in the whole list.
                    current.setPage(i);
                    current.setPagePosition(a);
                    subList.add(current);
                }

                GiftItemAdapter itemAdapter = new GiftItemAdapter(liveType);
                itemAdapter.setList(subList);
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        GiftInfo info = (GiftInfo) adapter.getItem(position);
                        LogUtil.d(own + "click info: " + info.getName());
                        // Clicking the gift that is already selected changes nothing and fires no
                        // callback.
                        if (!info.isSelect()) {
                            // The old selection becomes "last"; the current page comes from the
                            // gift and the position is the index within its page.
                            lastPage = currentPage;
                            lastPosition = currentPosition;
                            currentPage = info.getPage();
                            currentPosition = position;
                            info.setSelect(true);
                            adapter.notifyItemChanged(currentPosition);

                            // Only clears the old item when it differs from the clicked one. The
                            // old page's adapter is read from its cached view, because it may not
                            // be the adapter that got the click.
                            if (lastPage != currentPage || lastPosition != currentPosition) {
                                View lastView = mViewList.get(lastPage);
                                RecyclerView lastRecyclerView = lastView.findViewById(R.id.mRecyclerView);
                                GiftItemAdapter itemAda = (GiftItemAdapter) lastRecyclerView.getAdapter();
                                GiftInfo lastInfo = itemAda.getData().get(lastPosition);
                                lastInfo.setSelect(false);
                                itemAda.notifyItemChanged(lastPosition);
                            }

                            // Only called for a newly selected gift; it must have been set through
                            // setPageGiftClick before any click.
                            pageGiftClick.onPageGiftClick(info);
                        }
                    }
                });
                mRecyclerView.setAdapter(itemAdapter);

                mViewList.add(mView);
                start = end;
            }
        } else {
            // With a null or empty list, a single page shows the empty text instead of the grid,
            // so getCount returns 1.
            View mView = mLayoutInflater.inflate(R.layout.item_gift_page_layout, null, false);
            TextView tv_empty = mView.findViewById(R.id.tv_empty);
            RecyclerView mRecyclerView = mView.findViewById(R.id.mRecyclerView);
            tv_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mViewList.add(mView);
        }
    }

    private PageGiftClick pageGiftClick;
    private int lastPage;
    private int lastPosition;
    private int currentPage;
    private int currentPosition;

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cached view doubles as the page key, which isViewFromObject compares by identity.
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull final Object object) {
        // Only detaches the view; it stays in mViewList for when the page is shown again.
        container.removeView(mViewList.get(position));
    }

    public interface PageGiftClick {
        void onPageGiftClick(GiftInfo info);
    }

    public void setPageGiftClick(PageGiftClick pageGiftClick) {
        this.pageGiftClick = pageGiftClick;
    }
}
