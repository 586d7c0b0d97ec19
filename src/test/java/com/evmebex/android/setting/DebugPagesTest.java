/*
 * Checks that the debug link, opened on a logged-in start, creates DebugActivity, which is then
 * destroyed while MainActivity stays on top. A lifecycle listener on the application records each
 * activity's creation and destruction by its simple class name. That record lets the test see a
 * screen that came and went, which the top activity alone cannot show. LoggedIn sets up the
 * backend and the login, and the @After method tears them down.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The debug pages' link: this is the "product" build (BuildConfig), where the debug page closes itself
 * as soon as it opens and the user stays where he was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class DebugPagesTest {

    // Runs after each test, even a failing one. It stops the backend and resets the default
    // uncaught-exception handler that the LoggedIn constructor replaced.
    @After
    public void stop() {
        LoggedIn.stop();
    }

    @Test
    public void theDebugLinkOpensTheDebugPageWhichClosesItselfInTheProductBuild() {
        LoggedIn me = new LoggedIn("13900007777");
        List<String> seen = new ArrayList<>();
        // Registered before the link opens, so DebugActivity's creation is recorded even if it
        // finishes before open() returns.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { seen.add("created " + a.getClass().getSimpleName()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { seen.add("destroyed " + a.getClass().getSimpleName()); }
        });
        AppDriver app = me.open("evmebex://debug", MainActivity.class);
        // Waits up to 5 seconds on the record, not on the top activity. open() has already
        // returned with MainActivity on top, which by itself does not show whether DebugActivity
        // ran.
        app.waitFor(() -> seen.contains("destroyed DebugActivity"), 5_000);
        // The event list is the failure message, so a failed check shows the order in which
        // activities came and went.
        assertTrue(seen.toString(), seen.contains("created DebugActivity"));
        assertTrue(seen.toString(), seen.contains("destroyed DebugActivity"));
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }
}
