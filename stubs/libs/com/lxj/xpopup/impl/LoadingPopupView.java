/*
 * Shows a centred popup whose dark rounded card holds a spinner and, only when the title is
 * non-empty, white 14sp text below it.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** Stand-in for XPopup's LoadingPopupView, built in code: a spinner over an optional tip on a dark rounded card. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence mTitle;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        mTitle = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding((int) (20 * dp), (int) (16 * dp), (int) (20 * dp), (int) (16 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        card.setBackground(bg);
        card.addView(new ProgressBar(getContext()));
        if (!TextUtils.isEmpty(mTitle)) {
            TextView tip = new TextView(getContext());
            tip.setText(mTitle);
            tip.setTextColor(0xFFFFFFFF);
            tip.setTextSize(14);
            tip.setPadding(0, (int) (10 * dp), 0, 0);
            card.addView(tip);
        }
        mBox.addView(card);
    }
}
