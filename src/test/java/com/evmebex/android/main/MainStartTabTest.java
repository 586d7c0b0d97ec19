/*
 * One test of the start tab across restarts, with the app started through LoggedInStart on a saved
 * login and LoggedInStart.end run after it. Leaving the app on the chat-room tab (2) brings it
 * back as both currentTab and the bottom bar's selection, while leaving on the me tab (5) starts
 * on home (1) again.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start tab: the chat-room tab the user left the app on comes back on the next start ("history_tab_type"). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainStartTabTest {

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theChatRoomTabLeftOnIsTheNextStartsTabAndAnyOtherTabStartsOnHome() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002301");
        LoggedInStart.saveLogin(user);
        AppDriver app = LoggedInStart.start();
        // A first start with no saved tab opens on home, tab 1.
        assertEquals(1, ((MainActivity) app.activity()).currentTab);

        app.tap("main_tab_chatroom");
        // restart replaces the activity, so main is read only after waitFor sees the new
        // MainActivity; the old reference would be stale.
        app.restart().waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        MainActivity main = (MainActivity) app.activity();
        assertEquals(2, main.currentTab);
        assertEquals(2, main.bottomNavigateFragment.getSelectedTab());

        app.tap("main_tab_me");
        app.restart().waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.activity() instanceof MainActivity);
        // Tab 5 is not carried over: the next start falls back to tab 1.
        assertEquals(1, ((MainActivity) app.activity()).currentTab);
    }
}
