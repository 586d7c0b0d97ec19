/*
 * Scrolls the list by itself and reshapes its children as they move. start() posts a task that
 * scrolls 4 px down and reposts itself every 16 ms while the running flag is set. stop() and
 * detaching from the window clear the flag and drop the pending post. Every scroll and every
 * layout hands each attached child to the view mode. With center force on, stop() also
 * smooth-scrolls the child nearest the middle into place.
 */
package com.evmebex.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.carousel.ViewMode;

/**
 * A list that scrolls by itself (start/stop) as a carousel: its view mode lays out the children
 * on every scroll; with center force the child nearest to the middle is brought there when it
 * stops; with loop the adapter is expected to repeat its items.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * Delay between steps, about one frame at 60 Hz; with STEP_PX at 4 the list moves 4 × 1000 /
     * 16 = 250 px per second.
     */
    private static final long FRAME_MS = 16;
    private static final int STEP_PX = 4;
    private ViewMode viewMode;
    private boolean needCenterForce;
    private boolean needLoop;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A task already queued when running turns false ends the chain here instead of
            // posting itself again.
            if (!running) return;
            // scrollBy triggers onScrolled, which reapplies the view mode to the moved children.
            scrollBy(0, STEP_PX);
            postDelayed(this, FRAME_MS);
        }
    };

    public AutoPollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        this.needCenterForce = needCenterForce;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public boolean isNeedLoop() {
        return needLoop;
    }

    public void start() {
        // Guards against a second chain of posts, which would double the scroll speed.
        if (running) return;
        running = true;
        // Removing first leaves at most one pending post.
        removeCallbacks(pollTask);
        postDelayed(pollTask, FRAME_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
        // Centering runs after the callbacks are removed, so no auto step moves the list while the
        // smooth scroll runs.
        if (needCenterForce) centerNearestChild();
    }

    /**
     * Finds the attached child whose vertical center is closest to the middle and scrolls by that
     * signed distance. For example, with height 800 the middle is 400; a child spanning 350..550
     * has center 450, so d = 50 and scrolling 50 px brings it to the middle. On a tie the first
     * child wins because the comparison is strict. With no children nearest stays null and nothing
     * scrolls.
     */
    private void centerNearestChild() {
        int middle = getHeight() / 2;
        View nearest = null;
        // Starting at MAX_VALUE lets the first child always win the first comparison.
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = (child.getTop() + child.getBottom()) / 2 - middle;
            if (Math.abs(d) < Math.abs(best)) {
                best = d;
                nearest = child;
            }
        }
        // A distance of 0 means the nearest child is already centered.
        if (nearest != null && best != 0) smoothScrollBy(0, best);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Child positions changed, so the mode is reapplied to every attached child.
        applyViewMode();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout can add or rebind children, so they get the mode here too.
        applyViewMode();
    }

    private void applyViewMode() {
        // With no view mode set, children keep their plain layout.
        if (viewMode == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            viewMode.applyToView(getChildAt(i), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag ends the posted chain while the view is off the window; start() can
        // begin again after reattaching.
        running = false;
        removeCallbacks(pollTask);
        super.onDetachedFromWindow();
    }
}
