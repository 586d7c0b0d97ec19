/*
 * Drives the two skeleton view managers directly under Robolectric, with no React bridge running.
 * The first test creates a view from FixedSkeletonManager, adds four children and checks which
 * inner container each of the first three lands in. It then toggles the refresh props and reads
 * the refresh layout's state. The second test builds the chat-room manager's view and sets its
 * offsets and page position. It places the view in a parent that records
 * requestDisallowInterceptTouchEvent calls and replays synthetic swipes through it.
 */
package com.evmebex.reactnative.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.evmebex.reactnative.view.SkeletonView.FixedSkeletonManager;
import com.evmebex.reactnative.view.SkeletonView.ReactFixedSkeletonView;
import com.evmebex.reactnative.view.SkeletonView.ViewUtil;
import com.evmebex.reactnative.view.SkeletonView.ChatRoom.ChatRoomFixedSkeletonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RN view FixedSkeletonView: children go to header / fixed bar / content by index; pull-to-refresh follows refreshEnable.
 * Its room variant ChatRoomFixedSkeletonView hands a horizontal swipe to its parent only past its pages' ends.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedSkeletonManagerTest {

    @Test
    public void routesChildrenByIndexAndAppliesRefreshProps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), activity);
        FixedSkeletonManager manager = new FixedSkeletonManager();
        // createViewInstance is called directly, and the test then reads the view's container
        // fields mHeaderContainer, mAppBarLayout, mCoordinatorLayout and mRefreshLayout to see
        // where children and props went.
        ReactFixedSkeletonView view = manager.createViewInstance(context);

        View header = new View(activity);
        View fixed = new View(activity);
        View content = new View(activity);
        manager.addView(view, header, 0);
        manager.addView(view, fixed, 1);
        manager.addView(view, content, 2);
        // A fourth child at index 3 has no slot of its own; adding it must not throw, and no
        // assertion is made on where it goes.
        manager.addView(view, new View(activity), 3);
        assertSame(view.mHeaderContainer, header.getParent());
        assertSame(view.mAppBarLayout, fixed.getParent());
        assertSame(view.mCoordinatorLayout, content.getParent());
        // The test gave the content child no layout params, so the MATCH_PARENT height comes from
        // the manager when it adds the child.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);

        manager.setRefreshEnable(view, false);
        assertFalse(view.mRefreshLayout.isEnabled());
        manager.setRefreshEnable(view, true);
        assertTrue(view.mRefreshLayout.isEnabled());
        // The prop true leaves isRefreshing false; the next lines start a refresh on the layout by
        // hand and show that setRefresh(false) clears it.
        manager.setRefresh(view, true);
        assertFalse(view.mRefreshLayout.isRefreshing());
        view.mRefreshLayout.setRefreshing(true);
        manager.setRefresh(view, false);
        assertFalse(view.mRefreshLayout.isRefreshing());
    }

    @Test
    public void theChatRoomViewLetsTheParentTakeASwipePastItsLastPageOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), activity);
        ChatRoomFixedSkeletonManager manager = new ChatRoomFixedSkeletonManager();
        ReactFixedSkeletonView view = manager.createViewInstance(context);
        // The swipe heights below, 200 and 75 converted by dip2px, lie below the pager offset of
        // 100 and between 50 and 100, so these offsets are read as dp.
        manager.setViewPagerOffsetY(view, 100);
        manager.setTabBarOffsetY(view, 50);
        // Index 2 of 3 pages is the last page, so only a left swipe, toward a page that does not
        // exist, should be handed to the parent.
        manager.setCurrentIndex(view, 2);
        manager.setTotalCount(view, 3);
        boolean[] parentMayTake = {false};
        // The anonymous parent stores the negation of the view's latest disallow request in a
        // one-element array, because a local captured by an inner class must be effectively final.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                parentMayTake[0] = !disallow;
            }
        };
        parent.addView(view);

        // At 200 dp the touch is on the pages, and dx -300 moves left past the last page.
        assertTrue("a left swipe on the pages", swipe(view, ViewUtil.dip2px(activity, 200), -300, parentMayTake));
        assertFalse("a right swipe on the pages", swipe(view, ViewUtil.dip2px(activity, 200), 300, parentMayTake));
        // At 75 dp the touch is on the tab bar, where even a left swipe keeps the parent out.
        assertFalse("a left swipe on the tab bar", swipe(view, ViewUtil.dip2px(activity, 75), -300, parentMayTake));
    }

    /** Whether the parent may take a horizontal swipe by dx at height y. */
    private static boolean swipe(View view, float y, float dx, boolean[] parentMayTake) {
        // Down and move share x 400 plus dx and the same y, so the gesture is purely horizontal.
        // The flag is not reset between calls, so a swipe that makes no disallow request reports
        // the previous swipe's value.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400 + dx, y, 0));
        return parentMayTake[0];
    }
}
