/*
 * Draws a pill-shaped bar in three layers: a faint track, a translucent fill up to progress plus
 * the added amount, and an opaque fill up to progress over it, so the added part shows only as the
 * stretch beyond the reached part.
 */
package com.evmebex.widgets.chatroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress of a gift combination: the part already reached and, after it, the part the
 * current selection would add, out of max.
 */
public class GiftCombineProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int secondProgress;

    public GiftCombineProgressBar(Context context) {
        this(context, null);
    }

    public GiftCombineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // Kept at least 1 so the ratios in onDraw never divide by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    /** progress reached, and what the selection adds after it */
    public void setAllProgress(int progress, int added) {
        // Negative values are drawn as zero.
        this.progress = Math.max(0, progress);
        this.secondProgress = Math.max(0, added);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(0x33FFFFFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // Each fill is the width times its value over max, capped at the full width; with max 100,
        // progress 30, added 50 and width 200, the reached fill ends at 60px and the added one at
        // 160px.
        float reached = Math.min(1f, progress / (float) max) * w;
        float added = Math.min(1f, (progress + secondProgress) / (float) max) * w;
        paint.setColor(0x99FFC940);
        rect.set(0, 0, added, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFC940);
        rect.set(0, 0, reached, h);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
