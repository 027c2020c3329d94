/*
 * Adds fixed dp spacing around each RecyclerView item, converted to pixels once in the
 * constructor; the same left/right value goes on both sides.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给每个条目四周留空（单位 dp）：左右各 leftRight，上 top，下 bottom.
 * 礼物网格传 (0, 0, 5)，即行与行之间隔 5dp.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftRight, mTop, mBottom;

    public ItemDecoration(Context context, int leftRight, int top, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp is rounded to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
        mLeftRight = (int) (leftRight * density + 0.5f);
        mTop = (int) (top * density + 0.5f);
        mBottom = (int) (bottom * density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(mLeftRight, mTop, mLeftRight, mBottom);
    }
}
