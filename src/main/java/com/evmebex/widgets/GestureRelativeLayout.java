/*
 * Runs a GestureDetector over the touches this layout sees and turns flings into callbacks. A
 * mostly horizontal fling to the right confirms; one to the left, or a mostly vertical fling
 * upwards, dismisses; a downward fling does nothing. The detector gets touches both while they
 * pass on to children and when the layout handles them itself.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that reads flings over it: up or left dismisses (onSwipeDismiss, onDismissGesture),
 * right confirms (onConfirmGesture).
 */
public class GestureRelativeLayout extends RelativeLayout {

    public interface GestureCallBack {
        default void onSwipeDismiss() {
        }

        default void onDismissGesture() {
        }

        default void onConfirmGesture() {
        }
    }

    private GestureCallBack gestureCallBack;
    private final GestureDetector detector;

    public GestureRelativeLayout(Context context) {
        this(context, null);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes the layout receive the rest of a gesture no child takes,
                // so a fling over empty space is still seen.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the start event there is no distance to compare.
                if (gestureCallBack == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && dx > 0) {
                    gestureCallBack.onConfirmGesture();
                } else if (Math.abs(dx) > Math.abs(dy) ? dx < 0 : dy < 0) {
                    gestureCallBack.onSwipeDismiss();
                    gestureCallBack.onDismissGesture();
                }
                return true;
            }
        });
    }

    public void setGestureCallBack(GestureCallBack gestureCallBack) {
        this.gestureCallBack = gestureCallBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // The detector only watches here; the result comes from super, so children still receive
        // the touch.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
