/*
 * Each test starts its own backend and logs in a fresh account before the app starts. The
 * TrackEvent database is closed both before and after the test. The test runs two searches and
 * checks the loading dialog through Robolectric's record of shown dialogs and through the
 * activity's own flag. It then reopens the search screen to read the history, clears it, and
 * reopens once more to see it stay empty. openSearch and row both read the driver's current
 * activity, so they act on whichever screen is in front.
 */
package com.evmebex.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.AddFriendActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The search screen (Add friend → search): a search shows the loading dialog while the request
 * runs and keeps the word in the search history (HistoryManager, the local database), which the
 * screen shows again, newest first, until the user clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class SearchHistoryTest {
    // Driver set in setup and used by the helpers below.
    private AppDriver app;

    @Before
    public void startLoggedIn() throws Exception {
        // Closed here and again in teardown, so each test starts and ends with that database
        // closed.
        core.util.db.TrackEvent.getInstance().close();
        // React Native's JS engine can't load on the JVM (see MainScreenTest).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        Accounts.User user = server.accounts().create("+8613800003333");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        // The privacy dialog may or may not appear, so it is dismissed only when present.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
        core.util.db.TrackEvent.getInstance().close();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private SearchActivity openSearch() {
        // Taps the search frame on the screen in front and returns the search activity once it is
        // in front.
        app.tap("rl_search_frame").waitFor(() -> app.activity() instanceof SearchActivity, 5_000);
        return (SearchActivity) app.activity();
    }

    /** The tappable row showing that text. */
    private View row(String text) {
        // Searches the current activity's whole window.
        return row(app.activity().getWindow().getDecorView(), text);
    }

    private static View row(View v, String text) {
        // A match needs the exact text on a shown view; hidden copies are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void aSearchShowsTheLoadingDialogAndStaysInTheHistoryUntilCleared() {
        ((MainActivity) app.activity()).openAddFriend();
        app.follow();
        assertTrue(app.describe(), app.activity() instanceof AddFriendActivity);

        SearchActivity search = openSearch();
        app.type("query_edit", "poker").tap("query_btn");
        boolean loadingShown = false;
        // ShadowDialog keeps every dialog shown so far, so a loading dialog that is already
        // dismissed still counts; the flag is OR-ed over all of them.
        for (Dialog d : ShadowDialog.getShownDialogs()) loadingShown |= d instanceof LoadingDialog;
        assertTrue("the loading dialog shows while the search runs", loadingShown);
        // The activity's own flag must turn false once the server answers.
        app.waitFor(() -> !search.isLoadingDialogShowing(), 10_000);
        assertFalse("closed on the server's answer", search.isLoadingDialogShowing());
        // A second word, searched after the first, should sit above it in the history.
        app.type("query_edit", "night").tap("query_btn").waitFor(() -> !search.isLoadingDialogShowing(), 10_000);

        // Cancel leaves the search screen; reopening it shows the history again.
        app.tap("iv_cancel");
        openSearch();
        app.waitFor(() -> row("poker") != null, 5_000);
        // The slice from the history heading to the clear row must be exactly: heading, newer
        // word, older word, clear row. For example, searching poker then night yields [heading,
        // night, poker, clear].
        assertEquals(Arrays.asList("搜索历史", "night", "poker", "清除历史记录"),
                app.texts().subList(app.texts().indexOf("搜索历史"), app.texts().indexOf("清除历史记录") + 1));

        row("清除历史记录").performClick();
        app.follow();
        // Right after clearing, the current screen no longer shows poker as a row.
        assertTrue(row("poker") == null);
        app.tap("iv_cancel");
        openSearch();
        // Reopened after a short wait to check that the cleared history stays empty on a fresh
        // screen.
        app.waitMillis(300);
        assertFalse(app.texts().contains("poker"));
    }
}
