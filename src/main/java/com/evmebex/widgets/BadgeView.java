/*
 * Draws a small red dot in the top right corner of another view by adding a drawable to that
 * view's overlay, so the target's size and children are not changed. setTargetView picks the view.
 * showRightTopDot adds the dot and a layout listener that keeps it in the corner, and hidden
 * removes both. The shown flag makes repeated show or hide calls do nothing.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * A red dot shown on the top right corner of a target view (drawn in the target's overlay, so the
 * target's layout is not touched): setTargetView, then showRightTopDot; hidden removes it.
 */
public class BadgeView extends View {

    /**
     * One drawable is reused for every show; placeDot sets its bounds.
     */
    private final GradientDrawable dot = new GradientDrawable();
    private View target;
    private boolean shown;
    /**
     * Places the dot again whenever the target is laid out, so a width change moves it to the new
     * right edge.
     */
    private final View.OnLayoutChangeListener relayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            placeDot();
        }
    };

    public BadgeView(Context context) {
        super(context);
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FFFF3B30"));
    }

    public void setTargetView(View target) {
        // Before switching, the dot and the listener are taken off the old view while it is still
        // the target.
        if (this.target != null && this.target != target) {
            hidden();
        }
        this.target = target;
    }

    public void showRightTopDot() {
        if (target == null || shown) {
            return;
        }
        shown = true;
        // Bounds are set before the drawable goes into the overlay, so it is drawn in the corner
        // from the start.
        placeDot();
        target.getOverlay().add(dot);
        target.addOnLayoutChangeListener(relayout);
        target.invalidate();
    }

    public void hidden() {
        if (target == null || !shown) {
            return;
        }
        shown = false;
        target.getOverlay().remove(dot);
        target.removeOnLayoutChangeListener(relayout);
        target.invalidate();
    }

    private void placeDot() {
        // An 8dp square at the target's top right. With a 100px wide target and a 24px dot, the
        // bounds are (76, 0, 100, 24).
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int width = target.getWidth();
        dot.setBounds(width - size, 0, width, size);
    }
}
