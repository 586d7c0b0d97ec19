/*
 * Adds one white TextView per chat line and animates it from one width off the right edge to one
 * width off the left over six seconds, then removes the view when the animation ends. destroy
 * cancels the running animations and clears every line.
 */
package com.valrodex.android.game.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrodex.android.game.cards.bean.GameDanmuBean;

/**
 * The stare table's barrage: each chat line ("name: text") slides across the view from right to
 * left and goes away.
 */
public class StareDanmuView extends FrameLayout {
    private static final long DURATION = 6000L;

    public StareDanmuView(Context context) {
        super(context);
    }

    public StareDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmu(GameDanmuBean bean) {
        if (bean == null) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setText(bean.getName() + ": " + bean.getContent());
        line.setTextColor(0xFFFFFFFF);
        addView(line);
        // Takes the larger of the view width and the screen width, so a line starts beyond the
        // right edge even before this view has been laid out with a width of 0.
        float width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        line.setTranslationX(width);
        line.animate().translationX(-width).setDuration(DURATION).withEndAction(() -> removeView(line)).start();
    }

    public void destroy() {
        // A cancelled animation skips its end action, so the lines are removed explicitly
        // afterwards.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }
}
