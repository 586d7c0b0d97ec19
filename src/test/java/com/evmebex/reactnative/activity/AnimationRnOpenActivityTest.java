/*
 * Drives the app end to end. The backend gets a new user and a noble resource 7101 whose config
 * points at a published MP4. The user logs in, and the test calls the module's openAnimation as a
 * page would. The test then waits until AnimationRnOpenActivity is in front and its MP4 view has
 * loaded its parameters, checks that the view is shown, and waits for MainActivity to return.
 * playing() reads private fields by reflection to tell that the MP4 has started.
 */
package com.evmebex.reactnative.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.NobilityEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** A noble's opening animation that a React Native page asks for: it plays full screen, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AnimationRnOpenActivityTest {
    // Runs even when an assertion fails, so the start made inside the test is always ended.
    @After
    public void tearDown() {
        LoggedInStart.end();
    }

    @Test
    public void theAnimationThePageOpensPlaysFullScreenAndThenCloses() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800019201");
        String mp4 = server.publish("/static/noble/open-7101.mp4", "MP4 noble opening".getBytes(StandardCharsets.UTF_8),
                "video/mp4");
        // The config JSON carries the published URL under "mp4", and the same id 7101 is sent as
        // open_efficacy_id below.
        server.module(NobilityEndpoints.class).setVipResource(7101, "国王开通", "{\"mp4\":\"" + mp4 + "\"}", "");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start().waitMillis(1000);

        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openAnimation(
                JavaOnlyMap.of("desc", "恭喜开通国王", "open_efficacy_id", 7101), "{}");
        // Both conditions are waited on together, because the activity can be in front before its
        // MP4 view has parameters.
        app.waitFor(() -> app.activity() instanceof AnimationRnOpenActivity && playing(app), 10_000);
        assertTrue(app.describe(), app.activity() instanceof AnimationRnOpenActivity);
        assertTrue("the opening MP4 plays", playing(app));
        // The MP4 view is a private field of the gzjcdhView container, so reflection is used to
        // reach it.
        android.view.View mp4View = ReflectionHelpers.getField(app.activity().findViewById(com.beldazo.android.R.id.gzjcdhView), "mp4JCDH");
        assertTrue("the opening MP4 is on screen", mp4View.isShown());

        // once it has played the screen closes
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        // Checked after the wait, so a screen still open when the 10 s run out fails the test.
        assertFalse(app.describe(), app.activity() instanceof AnimationRnOpenActivity);
    }

    // Counts as playing only when the animation screen is in front, its container and MP4 view
    // exist, and animParamsConfig has been set. A missing view gives false rather than throwing.
    private static boolean playing(AppDriver app) {
        if (!(app.activity() instanceof AnimationRnOpenActivity)) return false;
        Object view = app.activity().findViewById(com.beldazo.android.R.id.gzjcdhView);
        Object mp4 = view == null ? null : ReflectionHelpers.getField(view, "mp4JCDH");
        return mp4 != null && ReflectionHelpers.getField(mp4, "animParamsConfig") != null;
    }
}
