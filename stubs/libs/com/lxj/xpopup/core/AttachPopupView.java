package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for XPopup's AttachPopupView: the box hangs below the builder's atView (offsetY lower),
 * lined up with its left edge, or with its right edge when the view sits in the right half.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams getBoxParams() {
        LayoutParams lp = new LayoutParams(popupInfo.popupWidth > 0 ? popupInfo.popupWidth : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        View at = popupInfo.atView;
        if (at != null) {
            int[] loc = new int[2];
            at.getLocationInWindow(loc);
            int screenW = getResources().getDisplayMetrics().widthPixels;
            // Always below; XPopup's own opens above when room below runs out.
            lp.topMargin = loc[1] + at.getHeight() + popupInfo.offsetY;
            if (loc[0] + at.getWidth() / 2 > screenW / 2) {
                lp.gravity = Gravity.TOP | Gravity.END;
                lp.rightMargin = Math.max(0, screenW - loc[0] - at.getWidth());
            } else {
                lp.leftMargin = loc[0];
            }
        }
        return lp;
    }
}
