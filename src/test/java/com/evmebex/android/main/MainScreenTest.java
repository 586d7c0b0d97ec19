/*
 * Robolectric tests of the logged-in main screen, set up in startLoggedIn without LoggedInStart: a
 * local BackendServer, an account with an issued token saved straight into MyApplication, then
 * AppDriver starts the app, accepts the privacy dialog if shown and waits for MainActivity. Tests
 * tap views by id name and read MainActivity's currentTab and the bottom bar's selected tab; the
 * taps show home as 1, chat room as 2, messages as 4 and me as 5. stopServer stops the server and
 * removes the exception handler set in startLoggedIn.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.fragment.BaseTabReactFragment;
import com.evmebex.android.main.fragment.MainChatFragment;
import com.evmebex.message.activity.SysMessagesActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.ReactFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen of a logged-in user: the tabs of the bottom bar, the Messages tab, the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainScreenTest {
    // Set in the @Before method, so every test starts with MainActivity on top.
    private AppDriver app;

    @Before
    public void startLoggedIn() throws Exception {
        // React Native's JS engine is native code the JVM can't load: its start thread fails after the tab's
        // host view is up. The analytics SDK's crash handler would end the process for it, as on a device.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        Accounts.User user = server.accounts().create("+8613800002222");
        // The one token is passed in both token positions of saveLoginInfo; the remaining fields
        // are empty strings, zero or null.
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        // The 500 ms wait gives the start time to show the privacy dialog before it is checked;
        // when no dialog shows, the tap is skipped.
        app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        // Removing the handler keeps uncaught exceptions in later tests from being swallowed by
        // the logging handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // Casts whatever is on top, so it throws ClassCastException if another screen has taken over.
    private MainActivity main() {
        return (MainActivity) app.activity();
    }

    @Test
    public void opensOnTheStartTabAndTheBottomBarSwitchesTabsWithTheReactNativeHosts() {
        // A fresh login starts on tab 1, and the bottom bar's selection agrees with currentTab.
        assertEquals(1, main().currentTab);
        assertEquals(1, main().bottomNavigateFragment.getSelectedTab());
        assertReactHostShown();

        app.tap("main_tab_chatroom");
        assertEquals(2, main().currentTab);
        assertReactHostShown();

        app.tap("main_tab_me");
        assertEquals(5, main().currentTab);
        assertEquals(5, main().bottomNavigateFragment.getSelectedTab());
        assertReactHostShown();

        app.tap("main_tab_home");
        assertEquals(1, main().currentTab);
    }

    // Scans the activity's fragments for an added, visible BaseTabReactFragment; if several match,
    // the last in the list wins. It then checks that the tab's cl_content child is a
    // ReactFragment, so the React Native host was attached even though its JS engine cannot start
    // here.
    private void assertReactHostShown() {
        Fragment shown = null;
        for (Fragment f : main().getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f instanceof BaseTabReactFragment) shown = f;
        }
        assertNotNull("a React Native tab shows", shown);
        Fragment host = shown.getChildFragmentManager().findFragmentById(com.evmebex.android.R.id.cl_content);
        assertTrue("its native host", host instanceof ReactFragment);
    }

    @Test
    public void theMessagesTabShowsAndItsSystemMessageEntryOpensTheSystemMessages() {
        app.tap("main_tab_message");
        // Tab 4 is the native messages tab, not a React Native host, so the chat list and system
        // entry views are looked up instead.
        assertEquals(4, main().currentTab);
        assertNotNull(app.find("main_chat_list"));
        assertTrue(app.find("main_chat_sys_entry").isShown());

        // tap returns the driver, so the wait chains on it with a 5 s limit.
        app.tap("main_chat_sys_entry").waitFor(() -> app.activity() instanceof SysMessagesActivity, 5_000);
        assertEquals(SysMessagesActivity.class, app.activity().getClass());
    }

    @Test
    public void theBackKeyAsksToPressAgainToExit() {
        // One back press only shows the toast; the activity stays and is not finishing, so leaving
        // needs a second press, which this test does not make.
        app.back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity() instanceof MainActivity);
        assertFalse(main().isFinishing());
    }
}
