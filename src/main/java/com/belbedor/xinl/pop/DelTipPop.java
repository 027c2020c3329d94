/*
 * Centre confirmation dialog, capped at 60% of screen height, whose confirm button reports to a
 * listener while cancel dismisses it. Each time it is shown, a fresh CTPopManager is built around
 * the confirm button with two colour resources and started with 30000L. Each dismiss clears that
 * manager, so its lifetime matches one showing.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.CTPopManager;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class DelTipPop extends CenterPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private CTPopManager mCTPopManager;

    public interface PopupClickListener {
        void onSubmit();
    }

    private PopupClickListener popupClickListener;

    public DelTipPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        bindEvent();
    }

    private void bindEvent() {
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // This call replaces the scrolling movement method set just above. LinkMovementMethod
        // extends ScrollingMovementMethod, so the text still scrolls and link taps are handled.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });

        tv_confirm.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onSubmit();
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // For a 2000-pixel screen this gives 2000 × 0.6 = 1200, truncated to int.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected void onShow() {
        super.onShow();
        mCTPopManager = new CTPopManager(getContext(), tv_confirm, 0,
                R.color.app_bg, 0, R.color.text_color_tip);
        mCTPopManager.beginTimer(30000L);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Relies on onShow having run first to create the manager.
        mCTPopManager.clear();
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_del_tip;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }
}
