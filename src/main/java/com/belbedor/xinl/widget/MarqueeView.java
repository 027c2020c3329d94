/*
 * A ViewFlipper used as a vertical ticker. The constructor sets a 3-second interval and slide-up
 * animations. startWithList rebuilds one child view per item, optionally loading a circular avatar
 * with Glide, and flips only when there is more than one item.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.Marquee;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 竖向滚动的通知条：一次显示一条（可带头像），每 3 秒向上翻到下一条.
 */
public class MarqueeView extends ViewFlipper {
    private boolean mShowImage;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Milliseconds between flips.
        setFlipInterval(3000);
        // The new item starts one full height below and slides into place, while the old one
        // slides one height up and out.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * The offsets are fractions of the view's own height, so the slide fits any row height.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 是否在每条前显示图片（imgUrl）
     */
    public void setImage(boolean showImage) {
        this.mShowImage = showImage;
    }

    public void startWithList(List<Marquee> list) {
        // Stopping and clearing first lets a new list replace the old one without leftover items
        // or a running timer.
        stopFlipping();
        removeAllViews();
        for (Marquee marquee : list) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.view_marquee, this, false);
            ImageView ivMarquee = item.findViewById(R.id.ivMarquee);
            TextView tvMarquee = item.findViewById(R.id.tvMarquee);
            // When hidden, GONE removes the avatar's space so the text starts at the left.
            ivMarquee.setVisibility(mShowImage ? VISIBLE : GONE);
            if (mShowImage) {
                Glide.with(getContext()).load(marquee.getImgUrl()).circleCrop().into(ivMarquee);
            }
            tvMarquee.setText(marquee.getTitle());
            addView(item);
        }
        // With zero or one item nothing flips, so a single notice stays still.
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
