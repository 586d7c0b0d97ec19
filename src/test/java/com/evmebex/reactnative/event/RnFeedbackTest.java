/*
 * Logs a new user in, calls openFeedBackVCWithType(2) on a module built over the current activity,
 * and waits for GameFeedBackActivity. The type reaches that screen as the string extra
 * "feed_from", so the int 2 is checked as "2".
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A React Native page opens the feedback screen for its kind of feedback (openFeedBackVCWithType). Alone in its
 * class: the app's services hold the process's first Application, which opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnFeedbackTest {
    @After
    public void tearDown() {
        LoggedInStart.end();
    }

    @Test
    public void thePageOpensTheFeedbackScreen() {
        LoggedInStart.saveLogin(LoggedInStart.server().accounts().create("+8613800019113"));
        AppDriver app = LoggedInStart.start();
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openFeedBackVCWithType(2);
        app.waitFor(() -> app.activity() instanceof GameFeedBackActivity, 5_000);
        // app.describe() is the failure message, so a wrong or missing extra also shows the app's
        // state.
        assertEquals(app.describe(), "2", app.activity().getIntent().getStringExtra("feed_from"));
    }
}
