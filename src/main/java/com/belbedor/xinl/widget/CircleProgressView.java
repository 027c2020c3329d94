/*
 * Draws a 0-100 progress ring. A light grey full circle is the track, and a pink arc with round
 * caps starts at the top and runs clockwise over it. setProgress clamps the value and invalidates,
 * and onDraw fits both rings inside the padding.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0~100），资料完善度用：灰色底环上从顶部顺时针画进度弧.
 */
public class CircleProgressView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp stroke width is shared by both paints, so the ring and the arc line up exactly.
        float width = 4 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(width);
        mBackPaint.setColor(0xFFEEEEEE);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(width);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(0xFFFF5E8E);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected, so 150 draws a full ring and -5 an
        // empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half its width to keep
        // the ring inside the padding.
        float half = mBackPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // -90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mProgPaint);
    }
}
