/*
 * Watches raw touch events to spot a downward drag made while the list sits at its top. It then
 * calls the refresh listener once for that gesture, onRefreshHeader first and then onRefresh. At
 * construction the view installs its own scroll listener, which forwards every scroll event to the
 * listener given to setOnMScrollListener. The gesture state in downY and asked resets on each
 * down, up and cancel, and every event still reaches ListView, so normal scrolling is kept.
 */
package com.evmebex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The message list of the chat screens: a list whose user, pulling down while its first message
 * is fully shown, asks for older messages ({@link OnRefreshListener#onRefresh()}, after
 * {@link OnRefreshListener#onRefreshHeader()}); one pull asks once. Scroll events go to the
 * listener set with {@link #setOnMScrollListener}.
 */
public class ChatListView extends ListView {
    /** How far (dp) a pull must go to ask for older messages. */
    private static final int PULL_DP = 48;

    /**
     * onRefreshHeader has an empty default, so an implementer needs only onRefresh.
     */
    public interface OnRefreshListener {
        void onRefresh();

        default void onRefreshHeader() {
        }
    }

    public interface RefreshListener extends OnRefreshListener {
    }

    /**
     * onScrollStateChanged has an empty default, so only onScroll has to be written.
     */
    public interface OnMScrollListener extends AbsListView.OnScrollListener {
        @Override
        default void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    public interface ScrollListener extends AbsListView.OnScrollListener {
    }

    private OnRefreshListener refreshListener;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * -1 means no baseline yet; the next move event then takes its own Y as the baseline.
     */
    private float downY = -1;
    /**
     * Set once a drag has asked for older messages, so further moves in the same drag do not ask
     * again.
     */
    private boolean asked;

    public ChatListView(Context context) {
        super(context);
        init();
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set on super so that this forwarder stays installed. Calling setOnScrollListener on this
        // view later would replace it, and the listener from setOnMScrollListener would stop
        // getting events.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnRefreshListenerHead(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnMScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * True only when item 0 is the first visible item and its top is not above the top padding, so
     * a partly scrolled first row does not count. With no child views the list counts as at its
     * top.
     */
    private boolean atTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                asked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag whose down event this view did not see starts measuring from its first
                // move.
                if (downY < 0) {
                    downY = ev.getY();
                }
                float pull = ev.getY() - downY;
                // The pull is compared in pixels: at density 3, 48 dp is 144 px, so a finger 150
                // px below its start triggers a refresh and one 100 px below does not.
                float threshold = PULL_DP * getResources().getDisplayMetrics().density;
                // With no listener set, asked stays false and nothing is called.
                if (!asked && pull > threshold && atTop() && refreshListener != null) {
                    asked = true;
                    refreshListener.onRefreshHeader();
                    refreshListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                asked = false;
                break;
            default:
                break;
        }
        // Each event is passed on to ListView, so the list scrolls and flings whether or not a
        // refresh was asked for.
        return super.onTouchEvent(ev);
    }
}
