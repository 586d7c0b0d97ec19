/*
 * Text view that can draw a filled black dot centred on itself to mark an entered password
 * character. drawPwd turns the dot on and sets its radius, clearPwd turns it off, and both request
 * a redraw.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PwdTextView extends AppCompatTextView {
    private float radius;
    private boolean hasPwd;

    public PwdTextView(Context context) {
        this(context, null);
    }

    public PwdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void clearPwd() {
        hasPwd = false;
        invalidate();
    }

    public void drawPwd(float width) {
        hasPwd = true;
        // A width of 0 picks a quarter of the view's width using integer division, so a 30-pixel
        // view gets radius 7.
        if (width == 0) {
            radius = getWidth() / 4;
        } else {
            radius = width;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasPwd) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

}
