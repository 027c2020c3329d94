package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's ConfirmPopupView: title, content and cancel/confirm buttons, either from
 * the app's layout (ids tv_title, tv_content, tv_cancel, tv_confirm) or built in code. A button
 * tells its listener, then dismisses.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int mLayoutId;
    private CharSequence mTitle, mContent, mCancelText, mConfirmText;
    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;
    private boolean mHideCancel;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        mLayoutId = bindLayoutId;
    }

    public void setContent(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                           OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel) {
        mTitle = title;
        mContent = content;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mHideCancel = hideCancel;
    }

    @Override
    protected int getImplLayoutId() {
        return mLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView title, content, cancel, confirm;
        if (mLayoutId == 0) {
            Context c = getContext();
            float dp = getResources().getDisplayMetrics().density;
            LinearLayout root = new LinearLayout(c);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (10 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(10 * dp);
            root.setBackground(bg);
            title = new TextView(c);
            title.setTextSize(17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(0xFF333333);
            content = new TextView(c);
            content.setTextSize(15);
            content.setTextColor(0xFF666666);
            content.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
            LinearLayout row = new LinearLayout(c);
            row.setGravity(Gravity.END);
            cancel = new TextView(c);
            confirm = new TextView(c);
            for (TextView b : new TextView[]{cancel, confirm}) {
                b.setTextSize(15);
                b.setPadding((int) (14 * dp), (int) (10 * dp), (int) (14 * dp), (int) (10 * dp));
                row.addView(b);
            }
            cancel.setText("取消");
            confirm.setText("确定");
            confirm.setTextColor(0xFF121212);
            root.addView(title);
            root.addView(content);
            root.addView(row);
            mBox.addView(root);
        } else {
            title = find("tv_title");
            content = find("tv_content");
            cancel = find("tv_cancel");
            confirm = find("tv_confirm");
        }
        if (TextUtils.isEmpty(mTitle)) title.setVisibility(View.GONE);
        else title.setText(mTitle);
        content.setText(mContent);
        if (!TextUtils.isEmpty(mCancelText)) cancel.setText(mCancelText);
        if (!TextUtils.isEmpty(mConfirmText)) confirm.setText(mConfirmText);
        if (mHideCancel) cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onCancel();
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (mConfirmListener != null) mConfirmListener.onConfirm();
            dismiss();
        });
    }

    private TextView find(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }
}
