/*
 * Centre popup that shows two avatar images and a coin-cost tip, and reports a confirm tap with a
 * link id. Callers may call initData before the popup is shown: the values are kept in fields, and
 * onCreate replays them once the views exist and then wires the buttons. Cancel dismisses the
 * popup. Confirm only forwards mLinkId to the listener, and no handler here closes the popup after
 * it.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class BbWantPop extends CenterPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private ImageView uic_boy;
    private ImageView uic_girl;
    private TextView tv_tip;
    private TextView btn_cancel;
    private TextView btn_ok;

    private String mBoy;
    private String mGirl;
    private String mCoin;
    private String mLinkId;

    public interface PopupClickListener {
        void onSubmit(String linkId);
    }

    private PopupClickListener popupClickListener;

    public BbWantPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        uic_boy = (ImageView) findViewById(R.id.uic_boy);
        uic_girl = (ImageView) findViewById(R.id.uic_girl);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        // Replays values stored by an earlier initData call; the views were still null at that
        // time, so nothing was drawn then.
        initData(mBoy, mGirl, mCoin, mLinkId);
        bindEvent();
    }

    /**
     * Stores every value first, then touches each view only if the view exists and its value is
     * non-null, so the method works before or after onCreate. With coin "10" the tip reads
     * 花费10金币表白后, then a line break and the privilege line.
     */
    public void initData(String mBoy, String mGirl, String mCoin, String mLinkId) {
        this.mBoy = mBoy;
        this.mGirl = mGirl;
        this.mCoin = mCoin;
        this.mLinkId = mLinkId;
        if (tv_tip != null && mCoin != null) {
            tv_tip.setText("花费" + this.mCoin + "金币表白后\n您将获得以下特权：");
        }
        if (uic_boy != null && this.mBoy != null) {
            GlideUtil.drawUIcInContext(getContext(), this.mBoy, uic_boy);
        }
        if (uic_girl != null && this.mGirl != null) {
            GlideUtil.drawUIcInContext(getContext(), this.mGirl, uic_girl);
        }
    }

    private void bindEvent() {
        btn_cancel.setOnClickListener(view -> {
            dismiss();
        });

        btn_ok.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onSubmit(mLinkId);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bb_want;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }
}
