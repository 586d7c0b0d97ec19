/*
 * Logs a user made on the test server in through LoggedInStart and waits until the app is on
 * MainActivity. The test then adds ChatRoomHomeLygFragment to that activity's content view itself
 * and marks it visible to the user. It waits up to ten seconds for the fragment to build its tab
 * pager adapter from the server's room tags. Finally it checks the tab count, the first tag, and
 * which of the refresh layout and rank view are showing.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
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

/**
 * The old native room home on the main screen (nothing in the program places it; the test shows it there as the
 * rooms tab would, visible to the user): the server's room tags come up as tabs, one page of rooms each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatRoomHomeLygFragmentTest {
    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, pairing with the LoggedInStart.start
        // call the test makes.
        LoggedInStart.end();
    }

    @Test
    public void theRoomTagsComeUpAsTabs() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007304");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The describe string is the failure message, so a run that lands on another screen
        // reports what the app is showing.
        assertTrue(app.describe(), app.activity() instanceof MainActivity);

        // commitNow attaches the fragment synchronously, so its views exist before the visibility
        // hint on the next step reaches it.
        ChatRoomHomeLygFragment home = new ChatRoomHomeLygFragment();
        ((FragmentActivity) app.activity()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, home).commitNow();
        // The hint is set by hand here because no pager is present to set it when the page comes
        // into view.
        home.setUserVisibleHint(true);
        // The adapter is only assigned once the tags arrive from the server, so the test polls for
        // it rather than asserting at once.
        app.waitFor(() -> home.tabPagerAdapter != null, 10_000);

        assertTrue(app.describe(), home.tabPagerAdapter != null && home.tabPagerAdapter.getCount() > 1);
        // The first tab's tag must be the first tag the test server sends, "5".
        assertEquals("5", home.tabPagerAdapter.getTag(0));
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
        // The rank strip stays hidden because the test server returns no rank data.
        assertEquals("no ranks from the server", View.GONE, home.rankView.getVisibility());
    }
}
