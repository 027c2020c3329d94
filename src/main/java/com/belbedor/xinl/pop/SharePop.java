/*
 * Bottom sheet with four share buttons, each of which reports a fixed integer type to a single
 * listener. Views are found and bound in onCreate. The listener can be set before or after that,
 * since each click reads the field at that moment. The sheet does not dismiss itself after a
 * click.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.LinearLayout;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;

public class SharePop extends BottomPopupView {

    private String own = " - "+this.getClass().getSimpleName()+" - ";

    //点击分享的类型
    //1-微信   2-朋友圈   3-复制链接   4-保存二维码


    private LinearLayout btn_wx, btn_circle, btn_link, btn_ewm;

    public SharePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        btn_wx = findViewById(R.id.btn_wx);
        btn_circle = findViewById(R.id.btn_circle);
        btn_link = findViewById(R.id.btn_link);
        btn_ewm = findViewById(R.id.btn_ewm);

        bindEvent();
    }


    private void bindEvent() {
        btn_wx.setOnClickListener(v -> {
            if (popupClickListener != null) {
                // The type codes sent here and below follow the mapping in the comment above the
                // button fields.
                popupClickListener.onClick(1);
            }
        });
        btn_circle.setOnClickListener(v -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(2);
            }
        });
        btn_link.setOnClickListener(v -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(3);
            }
        });
        btn_ewm.setOnClickListener(v -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(4);
            }
        });
    }


    /**
     * Null until set; a click with no listener does nothing.
     */
    private PopupClickListener popupClickListener;

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        /**
         * Receives 1 to 4; this sheet sends no other value.
         */
        void onClick(int type);
    }

}
