/*
 * A separate type for the invite page's marquee that keeps all of MarqueeView's behaviour.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 邀请页的滚动通知条，行为同 MarqueeView.
 */
public class MarqueeShareView extends MarqueeView {

    public MarqueeShareView(Context context) {
        super(context);
    }

    public MarqueeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
