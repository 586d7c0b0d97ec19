package com.evmebex.android.lib.inputmethod;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells when the soft keyboard opens or closes on an activity, from the change of the visible
 * height of its window (a shrink of more than 200 px is the keyboard).
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShow(int height);

        void onKeyBoardHide(int height);
    }

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }
        int diff = rootViewVisibleHeight - visibleHeight;
        if (diff > 200) {
            if (listener != null) listener.onKeyBoardShow(diff);
            rootViewVisibleHeight = visibleHeight;
        } else if (-diff > 200) {
            if (listener != null) listener.onKeyBoardHide(-diff);
            rootViewVisibleHeight = visibleHeight;
        }
    }

    /** Listeners in place, one per window: a new one on the same window replaces the old one. */
    private static final Map<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> ACTIVE = new WeakHashMap<>();

    /** Starts listening on the activity's window (null stops the listener set there before). */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener l) {
        listener = l;
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> oldRef = ACTIVE.remove(rootView);
        ViewTreeObserver.OnGlobalLayoutListener old = oldRef != null ? oldRef.get() : null;
        if (old != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(old);
        }
        if (l != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            ACTIVE.put(rootView, new WeakReference<>(layoutListener));
        }
    }
}
