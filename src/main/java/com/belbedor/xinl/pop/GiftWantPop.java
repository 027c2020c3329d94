/*
 * Centered popup that shows a gift request: a title with the asker's nickname, the gift's name,
 * coin price and image. Submit hands the gift and link id to the listener. initData can run before
 * or after creation; it stores the values and fills only views that exist, and onCreate replays
 * it.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.lxj.xpopup.core.CenterPopupView;

public class GiftWantPop extends CenterPopupView
{
    private String own = " - " + getClass().getSimpleName() + " - ";
    private ImageView btn_close, iv_gift;
    private TextView tv_pop_title, tv_gift_name, tv_gift_coin, btn_submit;
    private PopupClickListener popupClickListener;

    /**
     * Stored so onCreate can replay values set before the views were found.
     */
    private String mNick, mlinkId;
    private GiftInfo mGiftInfo;

    public GiftWantPop(Context context)
    {
        super(context);
    }

    @Override
    protected int getImplLayoutId()
    {
        return R.layout.pop_gift_want;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();

        btn_close = findViewById(R.id.btn_close);
        iv_gift = findViewById(R.id.iv_gift);
        tv_pop_title = findViewById(R.id.tv_pop_title);
        tv_gift_name = findViewById(R.id.tv_gift_name);
        tv_gift_coin = findViewById(R.id.tv_gift_coin);
        btn_submit = findViewById(R.id.btn_submit);

        initData(mNick, mGiftInfo, mlinkId);
        bindEvent();
    }

    public void initData(String nick, GiftInfo gift, String linkId)
    {
        mNick = nick;
        mGiftInfo = gift;
        mlinkId = linkId;
        // The title is set only for a non-empty nickname; otherwise the layout's own text stays.
        if (tv_pop_title != null && !TextUtils.isEmpty(nick)) {
            tv_pop_title.setText(mNick + "想让您送");
        }
        // Each gift field is skipped when no gift was given, leaving the layout defaults.
        if (tv_gift_name != null && mGiftInfo != null) {
            tv_gift_name.setText(mGiftInfo.getName());
        }
        if (tv_gift_coin != null && mGiftInfo != null) {
            tv_gift_coin.setText(String.valueOf(mGiftInfo.getCoin()));
        }
        if (iv_gift != null && mGiftInfo != null) {
            GlideUtil.drawIcInContext(getContext(), mGiftInfo.getImg(), iv_gift);
        }
    }

    private void bindEvent()
    {
        // Close dismisses the popup, but submit does not; the listener decides what happens next.
        btn_close.setOnClickListener((v) -> dismiss());
        btn_submit.setOnClickListener((v) -> {
            if (popupClickListener != null) {
                popupClickListener.onSubmit(mGiftInfo, mlinkId);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener)
    {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener
    {
        void onSubmit(GiftInfo gift, String linkId);
    }
}
