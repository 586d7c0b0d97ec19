package com.valrodex.android.game.pk.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The PK badge of a seat: the seat's place in the room PK (first three in gold, silver, bronze)
 * and its PK value.
 */
public class PKLevelView extends AppCompatTextView {
    private static final int[] RANK_COLORS = {0xFFFFB300, 0xFFB0BEC5, 0xFFCD7F32};

    public PKLevelView(Context context) {
        this(context, null);
    }

    public PKLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(9);
        setPadding(8, 0, 8, 0);
    }

    /** Shows rank (1-based; 0 or less: no place yet) and the formatted value. */
    public void updatePkLevel(int rank, String value) {
        setVisibility(VISIBLE);
        String v = value == null ? "" : value;
        setText(rank > 0 ? "NO." + rank + " " + v : v);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(20f);
        bg.setColor(rank >= 1 && rank <= RANK_COLORS.length ? RANK_COLORS[rank - 1] : 0x99000000);
        setBackground(bg);
    }
}
