/*
 * A two-thumb range bar for ages 18 to 100. The low and high values are stored as floats and
 * mapped to x by toX along a track that is inset by the thumb radius from each padded edge. onDraw
 * paints the grey track, the pink selected segment, both thumbs and their rounded labels above
 * them. onTouchEvent converts the touch x back into a value, picks a thumb on ACTION_DOWN and
 * moves it on down and move, keeping the low value no greater than the high one and reporting both
 * to the listener.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择（年龄 18~100 岁）：拖动离手指近的滑块，滑块上方显示数值，
 * 拖动时通过 onRangeListener 回调当前的小值和大值.
 */
public class DoubleSlideSeekBar extends View {
    /**
     * The value range; changing it rescales both toX and the touch conversion.
     */
    private static final float MIN = 18, MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once in the constructor and used for every size.
     */
    private final float mDp;
    private float mLow = MIN, mBig = MAX;
    /**
     * Chosen on each ACTION_DOWN and kept for the following moves, so a drag never switches thumbs
     * midway.
     */
    private boolean mDragLow;
    private onRangeListener mOnRangeListener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(13 * mDp);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.mOnRangeListener = listener;
    }

    private float radius() {
        return 10 * mDp;
    }

    private float lineLeft() {
        return getPaddingLeft() + radius();
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - radius();
    }

    /**
     * Linear map from value to x. With a track from 10 to 310, the value 59 gives 10 + 300 * 41 /
     * 82 = 160, the middle.
     */
    private float toX(float value) {
        return lineLeft() + (lineRight() - lineLeft()) * (value - MIN) / (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 56dp, enough for the thumb plus the
        // label above it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * mDp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's y sits a thumb radius plus 2dp above the bottom padding, leaving room for
        // the labels above the thumbs.
        float cy = getHeight() - getPaddingBottom() - radius() - 2 * mDp, lowX = toX(mLow), bigX = toX(mBig);
        mPaint.setStrokeWidth(3 * mDp);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, mPaint);
        mPaint.setColor(0xFFFF5E8E);
        canvas.drawLine(lowX, cy, bigX, cy, mPaint);
        canvas.drawCircle(lowX, cy, radius(), mPaint);
        canvas.drawCircle(bigX, cy, radius(), mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(lowX, cy, radius() / 2, mPaint);
        canvas.drawCircle(bigX, cy, radius() / 2, mPaint);
        mPaint.setColor(0xFF333333);
        // Labels sit 8dp above the thumb tops and show rounded values, e.g. 30.6 as 31.
        float textY = cy - radius() - 8 * mDp;
        canvas.drawText(Math.round(mLow) + "岁", lowX, textY, mPaint);
        canvas.drawText(Math.round(mBig) + "岁", bigX, textY, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of toX: x 160 on the track above gives 18 + 150 / 300 * 82 = 59.
        float value = MIN + (event.getX() - lineLeft()) / (lineRight() - lineLeft()) * (MAX - MIN);
        // Touches left or right of the track pin the value to 18 or 100.
        value = Math.max(MIN, Math.min(MAX, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the side of the touch decides.
                mDragLow = Math.abs(value - mLow) < Math.abs(value - mBig) || (mLow == mBig && value < mLow);
                // Stops a scrolling parent from taking over the gesture once a thumb is grabbed.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the touch point also moves the thumb
            case MotionEvent.ACTION_MOVE:
                if (mDragLow) {
                    // Each thumb is clamped by the other, so they can meet but never cross.
                    mLow = Math.min(value, mBig);
                } else {
                    mBig = Math.max(value, mLow);
                }
                invalidate();
                if (mOnRangeListener != null) {
                    // The listener fires on down and on every move, with raw float values.
                    mOnRangeListener.onRange(mLow, mBig);
                }
                return true;
            default:
                // Up, cancel and other actions go to View, which returns false here because the
                // view is not clickable.
                return super.onTouchEvent(event);
        }
    }

    public interface onRangeListener {
        void onRange(float low, float big);
    }
}
