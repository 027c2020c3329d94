package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom sheet with three action rows and a cancel row. Each action reports a fixed integer code
 * to the listener, and only cancel closes the sheet. The listener is read when a row is tapped, so
 * it can be set before or after the popup is shown.
 */
public class UCMorePop extends BottomPopupView {

    private String own = " - " + getClass().getSimpleName() + " - ";

    private LinearLayout btn_desc;
    private TextView btn_report;
    private TextView btn_black;
    private TextView btn_cancel;

    private PopupClickListener popupClickListener;

    public UCMorePop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        btn_desc = findViewById(R.id.btn_desc);
        btn_report = findViewById(R.id.btn_report);
        btn_black = findViewById(R.id.btn_black);
        btn_cancel = findViewById(R.id.btn_cancel);

        bindEvent();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_uc_more;
    }

    private void bindEvent() {
        // Codes are 1 for btn_desc, 2 for btn_report and 3 for btn_black; the receiver has to tell
        // the actions apart by these numbers.
        btn_desc.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(1);
            }
        });

        btn_report.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(2);
            }
        });

        btn_black.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(3);
            }
        });

        // Cancel dismisses without calling the listener.
        btn_cancel.setOnClickListener(view -> dismiss());
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onClick(int type);
    }

}
