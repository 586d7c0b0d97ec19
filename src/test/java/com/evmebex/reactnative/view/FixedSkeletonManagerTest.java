package com.evmebex.reactnative.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.evmebex.reactnative.view.SkeletonView.FixedSkeletonManager;
import com.evmebex.reactnative.view.SkeletonView.ReactFixedSkeletonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RN view FixedSkeletonView: children go to header / fixed bar / content by index; pull-to-refresh follows refreshEnable. */
@RunWith(RobolectricTestRunner.class)
public class FixedSkeletonManagerTest {

    @Test
    public void routesChildrenByIndexAndAppliesRefreshProps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), activity);
        FixedSkeletonManager manager = new FixedSkeletonManager();
        ReactFixedSkeletonView view = manager.createViewInstance(context);

        View header = new View(activity);
        View fixed = new View(activity);
        View content = new View(activity);
        manager.addView(view, header, 0);
        manager.addView(view, fixed, 1);
        manager.addView(view, content, 2);
        manager.addView(view, new View(activity), 3);
        assertSame(view.mHeaderContainer, header.getParent());
        assertSame(view.mAppBarLayout, fixed.getParent());
        assertSame(view.mCoordinatorLayout, content.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);

        manager.setRefreshEnable(view, false);
        assertFalse(view.mRefreshLayout.isEnabled());
        manager.setRefreshEnable(view, true);
        assertTrue(view.mRefreshLayout.isEnabled());
        manager.setRefresh(view, true);
        assertFalse(view.mRefreshLayout.isRefreshing());
        view.mRefreshLayout.setRefreshing(true);
        manager.setRefresh(view, false);
        assertFalse(view.mRefreshLayout.isRefreshing());
    }
}
