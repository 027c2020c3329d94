package com.tencent.qcloud.tuikit.tuichat.zz;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View helpers for the chat's own views.
 */
public class ZZCommonUtil {

    /**
     * Clips the view to rounded corners of radius dp.
     */
    public static void setBannerRound(View view, float radius) {
        // dp to px: 8dp at density 3 is a 24px radius.
        final float r = radius * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Uses the view's current size each time the outline is built.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
            }
        });
        // A radius of 0 or less turns clipping off.
        view.setClipToOutline(r > 0);
    }
}
