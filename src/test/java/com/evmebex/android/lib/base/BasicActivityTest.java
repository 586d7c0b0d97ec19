/*
 * Runs a minimal BasicActivity subclass through Robolectric's lifecycle to see what the base class
 * does at each step. The first test checks registration in AppManager and how FloatingView's
 * window is detached on stop and attached again on start. It also checks that destroy calls the
 * destory hook and removes the screen from AppManager. The second sends the RN status broadcast to
 * two screens and expects only the one whose rnStatusScope returns true to change its
 * fit-system-windows flag. tearDown hides the floating window, which is shared through
 * FloatingView.get().
 */
package com.evmebex.android.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evmebex.android.lib.R;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.floatingview.chatroom.FloatingMagnetView;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.utils.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * BasicActivity's lifecycle: registered with AppManager while alive, the floating window carried
 * over on start/stop, the RN status broadcast handled only by screens that opt in.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    /**
     * rnScope is what rnStatusScope reports, so a test can opt a screen in; destroyCalls counts
     * calls into the base class's destory hook.
     */
    public static class Screen extends BasicActivity {
        boolean rnScope;
        int destroyCalls;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, where the base class's own setup
            // runs.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The content root carries R.id.rootLayout, an id from the library's own resources.
            root.setId(R.id.rootLayout);
            setContentView(root);
        }

        @Override
        public boolean rnStatusScope() {
            return rnScope;
        }

        @Override
        public void destory() {
            destroyCalls++;
        }
    }

    @After
    public void tearDown() {
        // FloatingView.get() returns one shared instance, so its window is hidden to keep it from
        // carrying into the next test.
        FloatingView.get().hiddenFloatview();
    }

    @Test
    public void lifecycleRegistersCarriesTheFloatingWindowAndCleansUp() {
        // The count is taken relative to its starting value because AppManager is static and may
        // still hold screens from earlier tests.
        int before = AppManager.getAppManager().getActivityCount();
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = c.get();
        assertEquals(before + 1, AppManager.getAppManager().getActivityCount());
        assertSame(screen, AppManager.getAppManager().topActivity());
        assertTrue(screen.isAlived());

        FloatingMagnetView window = new FloatingMagnetView(screen);
        FloatingView.get().add(window);
        // Going through pause and stop is what makes the base class detach the floating window.
        c.pause().stop();
        assertNull("detached when the screen stops", window.getParent());
        c.start().resume();
        assertTrue("attached again on start", window.getParent() != null);

        screen.finish();
        c.pause().stop().destroy();
        // The check is for at least one call, not exactly one, so the test allows both finish and
        // destroy to reach the hook.
        assertTrue(screen.destroyCalls >= 1);
        assertEquals(before, AppManager.getAppManager().getActivityCount());
        // After destroy the screen must no longer be the top of AppManager's stack.
        assertNotSame(screen, AppManager.getAppManager().topActivity());
    }

    @Test
    public void rnStatusBroadcastChangesOnlyScreensThatOptIn() {
        Screen plain = Robolectric.buildActivity(Screen.class).setup().get();
        Screen rn = Robolectric.buildActivity(Screen.class).setup().get();
        // rnScope is read when the broadcast is handled, so setting it after setup is enough.
        rn.rnScope = true;
        BroadcastCenter.getInstance().action("ACTION_RN_STATUS_CONTROL").intent(new Intent().putExtra("isFit", true)).broadcast();
        // Delivery goes through the main looper, so the looper is idled before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(rn.getRootView().getFitsSystemWindows());
        assertFalse(plain.getRootView().getFitsSystemWindows());
    }
}
