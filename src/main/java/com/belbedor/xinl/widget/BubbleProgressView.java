/*
 * Custom view that draws a rounded track, a filled part up to the current progress and a
 * percentage bubble above its end. setProgressWithAnim drives mProgress through a ValueAnimator,
 * and each frame redraws from it. onDraw derives all geometry from the view size, padding and
 * density.
 */
package com.belbedor.xinl.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带气泡的横向进度条：进度 0~1，气泡在进度末端上方显示百分比，设置时动画走到目标值.
 */
public class BubbleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    private final float mDp;
    private float mProgress;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(11 * mDp);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressWithAnim(float progress) {
        // NaN or Infinity (next_score 0) and values outside 0..1 are drawn as the nearest end.
        float target = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(1, progress));
        // Each call animates from 0, not from the current value. A call made while one is running
        // starts a second animator that also writes mProgress.
        ValueAnimator animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height is 36 dp unless the spec requires otherwise,
        // which is enough for the 18 dp bubble, arrow, gap and 6 dp bar.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (36 * mDp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bubbleW = 40 * mDp, bubbleH = 18 * mDp, arrow = 4 * mDp, barH = 6 * mDp;
        // The track is inset by half a bubble on each side, so the bubble stays inside the view at
        // 0 and at 1. For example, a view 300 px wide at density 2 gives a track from 40 to 260,
        // and progress 0.5 puts x at 150.
        float left = getPaddingLeft() + bubbleW / 2, right = getWidth() - getPaddingRight() - bubbleW / 2;
        float barTop = getHeight() - getPaddingBottom() - barH;
        float x = left + (right - left) * mProgress;
        mPaint.setColor(0xFFEEEEEE);
        mRect.set(left, barTop, right, barTop + barH);
        canvas.drawRoundRect(mRect, barH / 2, barH / 2, mPaint);
        // This pink stays set for the fill, the bubble and the arrow.
        mPaint.setColor(0xFFFF5E8E);
        mRect.set(left, barTop, x, barTop + barH);
        canvas.drawRoundRect(mRect, barH / 2, barH / 2, mPaint);
        // Bubble with a small arrow pointing down at the end of the progress.
        float bubbleBottom = barTop - arrow - 2 * mDp;
        mRect.set(x - bubbleW / 2, bubbleBottom - bubbleH, x + bubbleW / 2, bubbleBottom);
        canvas.drawRoundRect(mRect, bubbleH / 2, bubbleH / 2, mPaint);
        mPath.reset();
        mPath.moveTo(x - arrow, bubbleBottom);
        mPath.lineTo(x + arrow, bubbleBottom);
        mPath.lineTo(x, bubbleBottom + arrow);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // mRect now holds the bubble, and subtracting half of ascent plus descent centers the text
        // vertically in it. For example, 0.456 shows as 46%.
        canvas.drawText(Math.round(mProgress * 100) + "%", x, mRect.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
