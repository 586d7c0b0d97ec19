/*
 * Tests of teen mode on the main screen, each starting its own account through startLoggedIn and
 * running LoggedInStart.end afterwards. The reminder test waits for the teenager_float_ignore
 * view, dismisses it, restarts the app and checks that it stays away. The mode test sends the
 * React Native bridge call that switches the mode on, then checks the time service and the two
 * tabs it hides.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.teenager.TeenagerTimeService;
import com.evmebex.reactnative.TestPromise;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Teen mode on the main screen: while it is off, a reminder to turn it on floats over the main screen
 * once a day; when the teen-mode page turns it on, the chat-room and message tabs go and the time
 * service that enforces its limits starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainTeenModeTest {
    // Set by startLoggedIn; each test calls it first.
    private AppDriver app;

    // Takes the phone number so each test creates its own account on the server.
    private void startLoggedIn(String phone) {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create(phone);
        LoggedInStart.saveLogin(user);
        app = LoggedInStart.start();
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @After
    public void end() {
        LoggedInStart.end();
    }

    // find may return null when the view is not in the hierarchy; both null and hidden count as
    // not shown.
    private boolean reminderShown() {
        View v = app.find("teenager_float_ignore");
        return v != null && v.isShown();
    }

    @Test
    public void theReminderFloatsOnceADay() {
        startLoggedIn("+8613800002351");
        app.waitFor(this::reminderShown, 10_000);
        assertTrue(app.describe(), reminderShown());

        app.tap("teenager_float_ignore");
        // Ignoring removes the view from the hierarchy, not just hides it, so find returns null.
        assertNull(app.find("teenager_float_ignore"));

        // The extra 3 s after the restart gives the reminder time to appear if it were going to;
        // its absence then shows the once-a-day rule, both starts falling on the same day.
        app.restart().waitFor(() -> app.activity() instanceof MainActivity, 10_000).waitMillis(3000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        assertNull("not again today", app.find("teenager_float_ignore"));
    }

    @Test
    public void turningTeenModeOnHidesTheSocialTabsAndStartsTheTimeService() {
        startLoggedIn("+8613800002352");
        // Holding the main screen here keeps the tab checks pointed at it even if another screen
        // comes on top.
        android.app.Activity main = app.activity(); // the time service may put its check over it (22:00 to 6:00)
        // A LYGRNCallNativeImp on a fresh ReactApplicationContext is enough to deliver the call;
        // the action with status 1 switches the mode on, and the promise's answer is not checked.
        LYGRNCallNativeImp rn = new LYGRNCallNativeImp(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        rn.react2native("{\"action\":\"teenagerPatternRNGoBackNative\",\"params\":{\"status\":1}}", new TestPromise());
        // Gives the service start and the tab changes 500 ms before they are checked.
        app.waitMillis(500);

        assertNotNull("the time service runs", app.service(TeenagerTimeService.class));
        // GONE rather than INVISIBLE, so the hidden tabs take no room in the bottom bar.
        assertEquals(View.GONE, main.findViewById(com.evmebex.android.R.id.main_tab_chatroom).getVisibility());
        assertEquals(View.GONE, main.findViewById(com.evmebex.android.R.id.main_tab_message).getVisibility());
    }
}
