package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Stand-in for XPopup's BottomListPopupView, built in code: an optional title, one row per item
 * and a cancel row. A tapped item goes to the listener and the sheet closes.
 */
public class BottomListPopupView extends BottomPopupView {
    private final CharSequence mTitle;
    private final String[] mData;
    private final OnSelectListener mSelectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        mTitle = title;
        mData = data;
        mSelectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        float r = popupInfo.borderRadius;
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        list.setBackground(bg);
        if (!TextUtils.isEmpty(mTitle)) list.addView(row(mTitle, 0xFF999999));
        for (int i = 0; i < mData.length; i++) {
            final int position = i;
            TextView item = row(mData[i], 0xFF333333);
            item.setOnClickListener(v -> {
                if (mSelectListener != null) mSelectListener.onSelect(position, mData[position]);
                dismiss();
            });
            list.addView(item);
        }
        TextView cancel = row("取消", 0xFF666666);
        cancel.setOnClickListener(v -> dismiss());
        list.addView(cancel);
        mBox.addView(list);
    }

    private TextView row(CharSequence text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight((int) (50 * getResources().getDisplayMetrics().density));
        return tv;
    }
}
