/*
 * Lets a horizontal drag slide a content view, plus an optional back view, across the screen and
 * then settles it fully open at screen width or closed at x = 0. The caller feeds each MotionEvent
 * to handleTouchEvent. On ACTION_DOWN, shouldIntercept decides once whether the gesture may move
 * the content. ACTION_MOVE drags by the raw X delta, and ACTION_UP or ACTION_CANCEL either flings
 * by velocity or settles by position. Open and close state reaches the listener through
 * onSlideStateChanged, both during a drag and when an animation ends.
 */
package com.evmebex.chatroom.utils;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;

import app.core.anim.AnimationHelper;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.lib.ui.screen.util.DisplayHelper;

import java.lang.ref.WeakReference;

public class DispatchTouchHelper {

    /**
     * The view that is dragged and animated; findInterceptTarget also searches it, so it must be a
     * ViewGroup.
     */
    public View contentView = null;
    /**
     * A touch that starts inside the top or bottom exclude view on screen is never taken over for
     * sliding.
     */
    public View topExcludeView = null;
    public View bottomExcludeView = null;
    /**
     * Moves in step with contentView, but only while it is VISIBLE.
     */
    public View backView = null;
    /**
     * Held weakly; getContextOrApp falls back to the application context once it is cleared or
     * released.
     */
    public WeakReference<Context> contextRef = null;

    public VelocityTracker velocityTracker;

    // 记录上一次移动的位置
    public float lastRawX;
    public float lastRawY;

    /**
     * Raw screen position of ACTION_DOWN; getGestureDirection measures every later event against
     * it.
     */
    public float downRawX;
    public float downRawY;

    /**
     * Upper bound, in pixels per second, passed to computeCurrentVelocity.
     */
    public int maxFlingVelocity;

    /**
     * Set again on every ACTION_DOWN; while false, MOVE and UP events only update positions and
     * the tracker.
     */
    public boolean intercepting = true;

    public SlideListener listener = null;

    public DispatchTouchHelper(Context context) {
        contextRef = new WeakReference<>(context);
        ViewConfiguration configuration = ViewConfiguration.get(contextRef.get());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Drops the tracker, the exclude views, the back view and the context; contentView, listener
     * and touchViews are kept.
     */
    public void release() {
        recycleVelocityTracker();
        this.topExcludeView = null;
        this.backView = null;
        this.bottomExcludeView = null;

        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setTopExcludeView(View view) {
        this.topExcludeView = view;
    }

    public void setBottomExcludeView(View view) {
        this.bottomExcludeView = view;
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /** Views that keep their own touches (like the exclude views): a drag starting on one is not taken over. */
    public final java.util.List<View> touchViews = new java.util.ArrayList<>();

    /**
     * Null views and views already in the list are ignored.
     */
    public void addTouchView(View view) {
        if (view != null && !touchViews.contains(view)) {
            touchViews.add(view);
        }
    }

    /** Drops the gesture in progress: the next ACTION_DOWN decides afresh. */
    public void resetTouch() {
        recycleVelocityTracker();
        intercepting = true;
        lastRawX = downRawX = 0;
        lastRawY = downRawY = 0;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void handleTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Interception is decided only at ACTION_DOWN and holds for the whole gesture.
                intercepting = shouldIntercept(lastRawX, lastRawY);

                // ensureVelocityTracker has just run, so this normally clears samples left from an
                // earlier gesture.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                if (intercepting) {
                    moveContent(event);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int velocity = 0;
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second; only the X component is used, and
                    // positive means a rightward fling.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocity = (int) velocityTracker.getXVelocity();
                }
                if (intercepting) {
                    // Example: 5000 px/s to the right opens, -4500 closes, and 3000 falls through
                    // to the position-based settle.
                    if (velocity >= 4000) {
                        animateOpen();
                    } else if (velocity <= -4000) {
                        animateClose();
                    } else {
                        settleOnRelease(event);
                    }
                }
                // The tracker is released after every UP or CANCEL, even when the gesture was not
                // intercepted.
                recycleVelocityTracker();
                break;
        }
    }

    /**
     * Content slides from its current X to the screen width in 250 ms, and the listener hears true
     * only when the animation ends.
     */
    public void animateOpen() {
        if (contentView != null) {
            final float startX = contentView.getX();
            final float finishX = DisplayHelper.getScreenWidth(getContextOrApp());
            AnimationHelper.animateTranslation(contentView,
                    startX,
                    finishX,
                    250,
                    (animation) -> {
                        finishContentOpen(finishX, animation);
                    });

            // The back view starts from the content's X, not its own, so the two finish in line.
            if (backView != null && backView.getVisibility() == View.VISIBLE) {
                AnimationHelper.animateTranslation(backView,
                        startX,
                        finishX,
                        250,
                        (animation) -> {
                            finishBackViewOpen(finishX, animation);
                        });
            }
        }
    }

    public void animateClose() {
        if (contentView != null) {
            // Listeners are told false both at the start and again at the end of the close
            // animation.
            if (listener != null) {
                listener.onSlideStateChanged(false);
            }

            final float startX = contentView.getX();
            final float finishX = 0;
            AnimationHelper.animateTranslation(contentView,
                    startX,
                    finishX,
                    250,
                    (animation) -> {
                        resetContentAfterClose(animation);
                    });
            if (backView != null && backView.getVisibility() == View.VISIBLE) {
                AnimationHelper.animateTranslation(backView,
                        backView.getX(),
                        finishX,
                        250,
                        (animation) -> {
                            resetBackViewAfterClose(animation);
                        });
            }
        }
    }

    public final Context getContextOrApp() {
        Context context;

        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        } else {
            context = AppMaster.getInstance().getAppContext();
        }

        return context;
    }

    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns false whenever the panel manager has interception switched off. A hit on an exclude
     * view or on a visible touch view also blocks it; otherwise the answer is true unless the
     * target is a horizontally scrollable RecyclerView.
     */
    public final boolean shouldIntercept(float rawX, float rawY) {
        boolean shouldIntercept = false;

        if (ChatRoomPanelManager.getInstance().isInterceptEnabled()) {
            boolean hit = hitTestTopExclude((int) rawX, (int) rawY);
            if (!hit) {
                hit = hitTestBottomExclude((int) rawX, (int) rawY);
            }
            // Stops at the first visible touch view that contains the point.
            for (int i = 0; !hit && i < touchViews.size(); i++) {
                View touchView = touchViews.get(i);
                hit = touchView.getVisibility() == View.VISIBLE && isPointInView(touchView, (int) rawX, (int) rawY);
            }

            if (!hit) {
                View view = findInterceptTarget(contentView, (int) rawX, (int) rawY);
                logMessage("dispatchTouchEvent view = " + view);
                shouldIntercept = true;
                if (view != null) {
                    if (view instanceof RecyclerView) {
                        RecyclerView recyclerView = ((RecyclerView) view);
                        if (recyclerView.getLayoutManager() != null) {
                            // A horizontal list keeps its own swipes; a vertical one lets the
                            // slide through.
                            shouldIntercept = !recyclerView.getLayoutManager().canScrollHorizontally();
                        }
                    } else if ("no_vertical".equals(view.getTag())) {
                        shouldIntercept = true;
                    }
                }
            }

        }

        return shouldIntercept;
    }

    /**
     * Returns 1 up, 2 down, 3 left or 4 right, by the angle from horizontal of the line from the
     * down point. Example: dx 40, dy 30 gives a hypotenuse of 50 and asin(0.6) of about 37
     * degrees, above 30, so the move counts as vertical.
     */
    public int getGestureDirection(MotionEvent event) {
        int floatX = (int) event.getRawX();
        int floatY = (int) event.getRawY();
        float offsetX = Math.abs(floatX - downRawX);
        float offsetY = Math.abs(floatY - downRawY);
        double sideOffside = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        // With no movement, 0/0 gives NaN, this rounds to 0, and the checks below fall through to
        // return 3.
        int angle = Math.round((float) (Math.asin(offsetY / sideOffside) / Math.PI * 180));
        if (floatY < downRawY && angle > 30) { //向上滑动
            return 1;
        } else if (floatY > downRawY && angle > 30) { //向下滑动
            return 2;
        } else if (floatX < downRawX && angle <= 30) {//向左滑动
            return 3;
        } else if (floatX > downRawX && angle <= 30) {// 向右滑动
            return 4;
        }

        // Reached only when the event is at the down point, so a still touch reads as left.
        return 3;
    }

    /**
     * Only horizontal gestures (3 or 4) move anything. The step is the raw X change since the
     * previous event, not since ACTION_DOWN.
     */
    public final void moveContent(MotionEvent event) {
        int gestureDir = getGestureDirection(event);
        if (gestureDir == 3 || gestureDir == 4) {
            if (contentView != null) {
                float moveX = (int) event.getRawX() - lastRawX;
                int startX = (int) (contentView.getX() + moveX);
                float screenWidth = DisplayHelper.getScreenWidth(getContextOrApp());
                float currentX = contentView.getX();
                if (gestureDir == 3) { // 向左滑动
                    // Example: on a 1080 px screen, a leftward move with the content at x ≤ 810
                    // reports false on every such event.
                    if (screenWidth - currentX >= screenWidth / 4) {
                        //关闭
                        if (listener != null) {
                            listener.onSlideStateChanged(false);
                        }
                    }
                }

                // Positions of exactly 0 or the full width are never set by dragging; only the
                // animations reach those ends.
                if (startX > 0 && startX < screenWidth) {
                    if (backView != null && backView.getVisibility() == View.VISIBLE) {
                        backView.setX(startX);
                    }
                    contentView.setX(startX);
                }
            }
        }
    }

    public final void logMessage(String message) {
    }

    /**
     * 如果需要判断是否能够进行拦截的时候返回非空。
     */
    public View findInterceptTarget(View parent, int x, int y) {
        if (parent == null) {
            return null;
        }

        // Precondition: any non-null parent must be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) parent;
        int childCount = viewGroup.getChildCount();
        View targetView = null;
        // Children are visited in index order, depth first. A RecyclerView under the point is
        // returned at once, and so is any match found inside a nested ViewGroup. Failing that, the
        // child itself is returned if it contains the point and is tagged "no_vertical".
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof RecyclerView) {
                if (isPointInView(view, x, y)) {
                    targetView = view;
                } else {
                    targetView = null;
                }

                if (targetView != null) {
                    break;
                }
            } else {
                if (view instanceof ViewGroup) {
                    targetView = findInterceptTarget(view, x, y);
                    if (targetView != null) {
                        break;
                    }
                }
            }

            if (isPointInView(view, x, y)) {
                if (!"no_vertical".equals(view.getTag())) {
                    view = null;
                }
            } else {
                view = null;
            }

            targetView = view;
            if (targetView != null) {
                break;
            }
        }

        return targetView;
    }

    public final boolean hitTestBottomExclude(int x, int y) {
        if (bottomExcludeView != null) {
            return isPointInView(bottomExcludeView, x, y);
        }

        return false;
    }

    public final boolean hitTestTopExclude(int x, int y) {
        if (topExcludeView != null) {
            return isPointInView(topExcludeView, x, y);
        }

        return false;
    }

    /**
     * Compares screen coordinates against the on-screen position and measured size, edges
     * included. Example: a 50x40 view at (100, 200) matches x from 100 to 150 and y from 200 to
     * 240.
     */
    public boolean isPointInView(View v, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int top = location[1];//获取相对于屏幕左上角的Y坐标
        int left = location[0];//获取相对于屏幕左上角的X坐标
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();

        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker.clear();
            velocityTracker = null;
        }
    }

    /**
     * Pins the final X so the view ends exactly at the target, then reports open.
     */
    private void finishContentOpen(float finishX, Animator animator) {
        if (contentView != null) {
            contentView.setX(finishX);
            contentView.clearAnimation();
        }

        if (listener != null) {
            listener.onSlideStateChanged(true);
        }
    }

    private void resetContentAfterClose(Animator animator) {
        if (contentView != null) {
            contentView.setX(0);
            contentView.clearAnimation();
        }

        if (listener != null) {
            listener.onSlideStateChanged(false);
        }
    }

    private void finishBackViewOpen(float finishX, Animator animator) {
        if (backView != null) {
            backView.setX(finishX);
            backView.clearAnimation();
        }
    }

    private void resetBackViewAfterClose(Animator animator) {
        if (backView != null) {
            backView.setX(0);
            backView.clearAnimation();
        }
    }

    /**
     * Uses a quarter of the screen width as the threshold. Example on a 1080 px screen: a leftward
     * release closes when x ≤ 810 and a rightward one opens when x ≥ 270, so a small drag in
     * either direction springs back.
     */
    public final void settleOnRelease(MotionEvent event) {
        if (contentView != null) {
            int gestureDir = getGestureDirection(event);
            float currentX = contentView.getX();
            float screenWidth = DisplayHelper.getScreenWidth(getContextOrApp());

            if (gestureDir == 3) { //向左滑动
                if ((screenWidth - currentX) >= screenWidth / 4) {
                    animateClose();
                } else {
                    animateOpen();
                }
            } else if (gestureDir == 4) { //向右滑动
                if (currentX >= screenWidth / 4) {
                    animateOpen();
                } else {
                    animateClose();
                }
            } else {
                if (currentX >= screenWidth / 4) {
                    animateOpen();
                } else {
                    animateClose();
                }
            }
        }
    }

    /**
     * Receives true once an open animation ends, and false at a leftward drag past the threshold
     * and at the start and end of a close.
     */
    public interface SlideListener {
        void onSlideStateChanged(boolean isOpen);
    }
}
