/*
 * Centres an image span on the middle of the text's ascent-to-descent band rather than on the
 * baseline. getSize widens the line's font metrics just enough to hold the image around that
 * middle, and draw moves the canvas so the image's middle lands on the same point, so both methods
 * must use the same centre formula.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的 ImageSpan（默认的 ImageSpan 贴着基线或底部）.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // A taller image widens the line evenly above and below the text's centre.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative, so ascent -28 and descent 8 give a centre of -10; a 40px image
            // then needs ascent -30 and descent 10, and both widen the line.
            int center = (pfm.ascent + pfm.descent) / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, center - rect.height() / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, center + rect.height() / 2);
        }
        // The advance width is the bounds' right edge, which equals the image width when the
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        canvas.save();
        // y is the baseline; adding the negative text centre and subtracting half the image height
        // puts the image's top where its middle meets that centre.
        canvas.translate(x, y + (pfm.ascent + pfm.descent) / 2 - drawable.getBounds().height() / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
