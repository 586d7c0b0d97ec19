package com.valrodex.android.game.teampk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button's placeholder picture with its word (the content description) over it, as the layouts' WordOnButton
 * labels show theirs. The word is drawn by the button itself, so it leaves with it when the code hides the button,
 * also when it only makes it invisible (the team fight's start button).
 */
public class WordImageView extends AppCompatImageView {
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        wordPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            Paint.FontMetrics metrics = wordPaint.getFontMetrics();
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, wordPaint);
        }
    }
}
