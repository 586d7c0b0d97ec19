/*
 * Holds one floating window and moves it into the content frame of whichever activity attached
 * last. The window is held strongly and the frame only weakly. add() swaps the window and places
 * it at once if a frame is attached, otherwise at the next attach(). detach() undoes attach() only
 * for the frame it is given, so the order in which screens start and stop does not matter.
 * Subclasses get their own instance through the protected constructor.
 */
package com.evmebex.android.lib.floatingview.chatroom;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps one floating window (the minimised chat room or call) and carries it over to each screen:
 * every activity attaches it in onStart and detaches it in onStop (BasicActivity).
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingMagnetView view;
    /**
     * Weak so that a stopped activity's frame is not kept alive through this singleton.
     */
    private WeakReference<FrameLayout> container;

    protected FloatingView() {
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    /** Shows this window (replacing the one shown before) on the screen it gets attached to. */
    public FloatingView add(FloatingMagnetView floatingView) {
        FrameLayout current = getContainer();
        if (view != null) {
            removeFromParent(view);
        }
        view = floatingView;
        if (current != null && view != null) {
            addTo(current);
        }
        return this;
    }

    public FloatingView showFloatview(FloatingMagnetView floatingView) {
        return add(floatingView);
    }

    /** Removes the window for good. */
    public FloatingView hiddenFloatview() {
        if (view != null) {
            removeFromParent(view);
            view = null;
        }
        return this;
    }

    public boolean isShowFloatView() {
        return view != null;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView attach(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return this;
        }
        // The window goes into the android.R.id.content frame; if that view is not a FrameLayout,
        // nothing is attached.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            attach((FrameLayout) content);
        }
        return this;
    }

    public FloatingView attach(FrameLayout frame) {
        container = new WeakReference<>(frame);
        // If the window still sits in the previous screen's frame, it has to leave it first,
        // because addView refuses a view that already has a parent.
        if (view != null && view.getParent() != frame) {
            removeFromParent(view);
            addTo(frame);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return this;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            detach((FrameLayout) content);
        }
        return this;
    }

    public FloatingView detach(FrameLayout frame) {
        if (view != null && frame != null && view.getParent() == frame) {
            frame.removeView(view);
        }
        // Moving from screen A to screen B, B's onStart attaches first, so A's later detach finds
        // the window and the container both belonging to B and leaves them alone.
        if (getContainer() == frame) {
            container = null;
        }
        return this;
    }

    private FrameLayout getContainer() {
        return container == null ? null : container.get();
    }

    private void addTo(FrameLayout frame) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        frame.addView(view, lp);
    }

    private static void removeFromParent(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
