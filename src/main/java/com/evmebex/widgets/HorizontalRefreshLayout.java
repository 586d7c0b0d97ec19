/*
 * Pulls a horizontal list and a header sideways when the list is dragged past the edge it cannot
 * scroll beyond, and starts a refresh when the pull is released far enough. onInterceptTouchEvent
 * takes over a move towards the header side longer than the touch slop while the content is at
 * that edge. onTouchEvent then moves content and header together by translation. On release, the
 * pull either settles into refreshing and calls reloadFirstPage, or resets. The state goes from
 * IDLE to DRAGGING to REFRESHING, and a short pull or onRefreshComplete returns it to IDLE.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.module.widget.UrlRouter;
import lib.refresh.header.RefreshHeader;

/**
 * Pull-to-refresh for a horizontal list: dragging the content past its start (left) edge pulls the
 * header in; released past the trigger distance the header shows refreshing and the callback
 * reloads the first page, until onRefreshComplete puts everything back.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /**
     * START places the header at the start side and pulls on drags towards the end; END mirrors
     * this.
     */
    public static final int START = 0;
    public static final int END = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_REFRESHING = 2;

    private RefreshHeader refreshHeader;
    private View headerView;
    private int headerPosition = START;
    private UrlRouter refreshCallback;
    private int state = STATE_IDLE;
    private float downX;
    private float lastX;
    /**
     * Pull distance in pixels, never below 0, applied as the content's translation away from the
     * header side.
     */
    private float dragOffset;
    private final int touchSlop;
    /**
     * 60dp of pull is needed to start a refresh.
     */
    private final int triggerDistance;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    /** the header shown at the START (0) or END (1) side */
    public void setRefreshHeader(RefreshHeader header, int position) {
        // Any earlier header is removed, so the layout holds at most one header view.
        if (headerView != null) {
            removeView(headerView);
        }
        this.refreshHeader = header;
        this.headerPosition = position;
        headerView = header.onCreateHeaderView(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = position == START ? android.view.Gravity.START : android.view.Gravity.END;
        addView(headerView, params);
        // The header stays hidden until a drag starts, and again after each reset.
        headerView.setVisibility(INVISIBLE);
    }

    /** told to reload the first page when a pull is released past the trigger */
    public void setRefreshCallback(UrlRouter callback) {
        this.refreshCallback = callback;
    }

    /** the reload has finished: the header goes back */
    public void onRefreshComplete() {
        // onComplete is reported only for a running refresh. The reset below runs in any state and
        // reports STATE_REFRESHING as the last state.
        if (refreshHeader != null && headerView != null && state == STATE_REFRESHING) {
            refreshHeader.onComplete(headerView);
        }
        reset(STATE_REFRESHING);
    }

    /**
     * The content is the first child that is not the header. With no such child, nothing is pulled
     * or moved.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        if (content == null || refreshHeader == null || state == STATE_REFRESHING) {
            return false;
        }
        // At START a pull is allowed only when the content can no longer scroll left; at END only
        // when it can no longer scroll right.
        return headerPosition == START ? !content.canScrollHorizontally(-1) : !content.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Measured from the down point rather than the last move, so a slow drag still
                // passes the slop.
                boolean towardsHeader = headerPosition == START ? dx > touchSlop : dx < -touchSlop;
                if (towardsHeader && canPull()) {
                    // lastX restarts here, so the slop distance is not added to the pull.
                    lastX = ev.getX();
                    state = STATE_DRAGGING;
                    headerView.setVisibility(VISIBLE);
                    // Returning true takes the gesture from the child, and the following events
                    // arrive in onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_DRAGGING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // the pull follows the finger at half speed, and not past the start
                float move = (headerPosition == START ? dx : -dx) / 2f;
                dragOffset = Math.max(0, dragOffset + move);
                applyOffset();
                // The progress passed to the header reaches 1 at the trigger. At density 2 the
                // trigger is 120px, which the half-speed pull reaches after 240px of finger
                // travel.
                refreshHeader.onMove(move, dragOffset / triggerDistance, headerView);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragOffset >= triggerDistance) {
                    state = STATE_REFRESHING;
                    // Using the header's width brings the header fully into view (its translation
                    // becomes 0). If the header has no width yet, the trigger distance is used.
                    dragOffset = headerView.getWidth() > 0 ? headerView.getWidth() : triggerDistance;
                    applyOffset();
                    refreshHeader.onRefresh(headerView);
                    if (refreshCallback != null) {
                        refreshCallback.reloadFirstPage();
                    }
                } else {
                    // A pull released short of the trigger springs back without calling the
                    // callback.
                    reset(STATE_DRAGGING);
                }
                return true;
            default:
                // Any other action is consumed while dragging.
                return true;
        }
    }

    private void applyOffset() {
        View content = content();
        float offset = headerPosition == START ? dragOffset : -dragOffset;
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (headerView != null) {
            // The header rests one own width outside its edge, so a dragOffset equal to that width
            // brings it exactly into view.
            float hidden = headerPosition == START ? -headerView.getWidth() : headerView.getWidth();
            headerView.setTranslationX(hidden + offset);
        }
    }

    /**
     * Puts content and header back, hides the header and tells it which state has ended.
     */
    private void reset(int lastState) {
        state = STATE_IDLE;
        dragOffset = 0;
        applyOffset();
        if (headerView != null) {
            headerView.setVisibility(INVISIBLE);
            if (refreshHeader != null) {
                refreshHeader.onStateReset(lastState, headerView);
            }
        }
    }
}
