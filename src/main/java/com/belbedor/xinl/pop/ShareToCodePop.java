/*
 * Shows a cover image and a supplied bitmap in a centered popup, and hands the frame that holds
 * them to a listener when the save button is tapped. As in the other popups, initContent stores
 * the values and draws them only once the views exist, and onCreate replays the stored values. The
 * cover is loaded through GlideUtil, while the second image is set directly from a Bitmap.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.utils.CommonUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class ShareToCodePop extends CenterPopupView {

    private String own = " - " + getClass().getSimpleName() + " - ";

    private FrameLayout share_view;
    private ImageView iv_cover;
    private ImageView iv_ewm;
    private TextView btn_save;

    private String mCover;
    private Bitmap mEwm;

    private PopupClickListener popupClickListener;

    public ShareToCodePop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        share_view = findViewById(R.id.share_view);
        iv_cover = findViewById(R.id.iv_cover);
        iv_ewm = findViewById(R.id.iv_ewm);
        btn_save = findViewById(R.id.btn_save);

        CommonUtil.setBannerRound(iv_cover, 10.0f);

        // Draws the cover and bitmap given before onCreate, when the views were still null.
        initContent(mCover, mEwm);

        bindEvent();
    }

    public void initContent(String cover, Bitmap ewm) {
        mCover = cover;
        mEwm = ewm;

        // Each view is checked on its own, so a call before onCreate only stores both values.
        if (iv_cover != null) {
            GlideUtil.drawIcInContext(getContext(), mCover, iv_cover);
        }

        if (iv_ewm != null) {
            // A null bitmap clears the image view.
            iv_ewm.setImageBitmap(mEwm);
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_tocode;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    private void bindEvent() {
        btn_save.setOnClickListener(view -> {
            if (popupClickListener != null) {
                // Passes share_view, the whole frame, not the tapped button, so the receiver gets
                // the area that holds both images.
                popupClickListener.onSubmit(share_view);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onSubmit(View view);
    }

}
