package com.evmebex.android.lib.floatingview.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating window that the user drags around; on release it slides to the nearer side edge.
 * A tap (no drag) is a click. Subclasses fill in the room hooks (refreshUI, downSeat …).
 */
public class FloatingMagnetView extends FrameLayout {

    /** Whether the view last settled on the left edge. */
    protected boolean isNearestLeft = true;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a drag that starts on a child still moves the window
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            start(ev);
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && moved(ev)) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || moved(ev)) {
                    dragging = true;
                    setX(downX + ev.getRawX() - downRawX);
                    setY(clampY(downY + ev.getRawY() - downRawY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void start(MotionEvent ev) {
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean moved(MotionEvent ev) {
        return Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
    }

    private float clampY(float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return y;
        }
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }

    /** True when the view's centre is in the left half of its parent (and remembers it). */
    public boolean isNearestLeft() {
        View parent = (View) getParent();
        int parentWidth = parent == null ? 0 : parent.getWidth();
        isNearestLeft = getX() + getWidth() / 2f < parentWidth / 2f;
        return isNearestLeft;
    }

    /** Slides to the nearer side edge. */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float target = isNearestLeft() ? 0 : parent.getWidth() - getWidth();
        animate().x(target).setDuration(200).start();
    }

    /** Updates the view from the current room/call state. */
    public void refreshUI() {
    }

    /** Mutes (toClose) or restores the room's sound. */
    public void resetVolumen(boolean toClose) {
    }

    /** Leaves the seat the user holds in the minimised room. */
    public void downSeat() {
    }

    /** Refreshes the seat-application list shown on the window. */
    public void refreshApplyList(long limitTime) {
    }
}
