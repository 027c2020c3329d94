/*
 * Bottom sheet with two choices that reports which one was tapped as an index to a listener. It
 * never dismisses itself, so closing it after a choice is left to the listener.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.LinearLayout;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;

public class ChatQPop extends BottomPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private LinearLayout btn_qbb;
    private LinearLayout btn_qlw;

    public interface PopupClickListener {
        void onClick(int index);    // 1:表白 2:礼物
    }

    private PopupClickListener popupClickListener;

    public ChatQPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_qbb = (LinearLayout) findViewById(R.id.btn_qbb);
        btn_qlw = (LinearLayout) findViewById(R.id.btn_qlw);
        // Listeners are bound only after both views are found. Each lambda reads
        // popupClickListener at tap time, so a listener set after creation is still used.
        bindEvent();
    }

    private void bindEvent() {
        btn_qbb.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(1);
            }
        });

        btn_qlw.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(2);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_chat_q;
    }
}
