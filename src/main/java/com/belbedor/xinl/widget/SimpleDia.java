/*
 * A confirm dialog set up through chained setters and built in onCreate from the stored values. A
 * button tap dismisses the dialog, then passes BTN_CANCEL or BTN_CONFIRM to the listener. Type 1
 * turns off cancelling by back or outside touch.
 */
package com.belbedor.xinl.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.ScreenUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * 简单确认框: 标题、内容、取消/确认按钮, 点按钮时先关闭再回调 (0 取消, 1 确认).
 * type 1 为必选框: 返回键和点外部都不能关闭, 只能点按钮.
 */
public class SimpleDia extends Dialog {
    /**
     * Prefix for this class's debug log lines.
     */
    private String own = " - SimpleDia - ";

    public static final int BTN_CANCEL = 0;
    public static final int BTN_CONFIRM = 1;

    /**
     * Fixed at construction; only 1 changes behaviour, making the dialog non-cancelable.
     */
    private final int mType;
    private String mTitle;
    private CharSequence mContent;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowCancel;
    private OnClickButtonListener mClickListener;

    public interface OnClickButtonListener {
        void onClick(SimpleDia dialog, int which_btn);
    }

    /**
     * Setters must be called before the dialog is first shown, because onCreate reads the fields
     * once.
     */
    public SimpleDia(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(mType != 1);
        Window window = getWindow();
        // A transparent window background leaves just the layout's own shape and corners visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 80% of the screen, e.g. 288px on a 360px screen; height wraps the content.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView btnCancel = findViewById(R.id.btnCancel);
        TextView btnConfirm = findViewById(R.id.btnConfirm);
        // Null fields keep the layout's default texts.
        if (mTitle != null) tvTitle.setText(mTitle);
        if (mContent != null) tv_content.setText(mContent);
        if (mConfirmText != null) btnConfirm.setText(mConfirmText);
        if (mCancelText != null) btnCancel.setText(mCancelText);
        // The cancel button stays hidden unless showCancelButton(true) was called.
        btnCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);

        btnCancel.setOnClickListener(v -> click(BTN_CANCEL));
        btnConfirm.setOnClickListener(v -> click(BTN_CONFIRM));
    }

    /**
     * Dismissing before the callback lets the listener safely show another dialog.
     */
    private void click(int which) {
        LogUtil.d(own + "click " + which);
        dismiss();
        if (mClickListener != null) {
            mClickListener.onClick(this, which);
        }
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public SimpleDia setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public SimpleDia setContentText(CharSequence content) {
        mContent = content;
        return this;
    }

    public SimpleDia setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SimpleDia setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SimpleDia showCancelButton(boolean show) {
        mShowCancel = show;
        return this;
    }

    public SimpleDia setClickListener(OnClickButtonListener listener) {
        mClickListener = listener;
        return this;
    }
}
