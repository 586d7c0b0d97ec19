/*
 * Draws one circle of a ripple animation using the paint and stroke width read from the
 * RippleAnimationLayout passed to the two-argument constructor, which also starts the view
 * invisible.
 */
package com.evmebex.chatroom.widgets.rippleanim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RippleCircleView extends View {
    private RippleAnimationLayout animationLayout;

    public RippleCircleView(Context context) {
        super(context);
    }
    public RippleCircleView(RippleAnimationLayout animationLayout,Context context) {
        super(context);
        this.animationLayout = animationLayout;
        this.setVisibility(INVISIBLE);
    }

    public RippleCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        // Takes half the shorter side and centres the circle at (radius, radius), shrinking it by
        // the stroke width so the stroke stays inside, e.g. 100x80 gives centre (40,40).
        int radius = Math.min(getWidth(), getHeight()) / 2;
        canvas.drawCircle(radius, radius, radius - animationLayout.rippleStrokeWidth, animationLayout.mPaint);
    }
}
