/*
 * Shows the play home feed, CustomerPlayFragment, against the test server with Anna as a god and
 * one banner present. One test waits for the game blocks and for Anna, who arrives on a later page
 * of the feed. The other test turns the network off before the screen opens and checks that the
 * footer offers a retry. It then restores the network but stops the server, so the retried page
 * fails as well.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The play home feed: its blocks page by page from the server, the gods of the games among them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPlayFragmentTest {
    /**
     * Started fresh before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void open() {
        server = BackendServer.start();
        OrdersHost.login(server, "+8613800007101", "me");
        Accounts.User anna = OrdersHost.user(server, "+8613800007102", "Anna");
        // Anna becomes a god with argument 2, so the feed has a god to page on to.
        server.module(OrdersEndpoints.class).becomeGod(anna, 2);
        // Adds one banner with empty fields so the feed's banner block has data.
        server.module(OrdersEndpoints.class).addBanner("", "");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theFeedShowsTheGamesThenPagesOnToTheGods() {
        AppDriver d = OrdersHost.show(new CustomerPlayFragment());
        // Waits for both the first game block and Anna; Anna only shows once a later page has
        // loaded.
        d.waitFor(() -> d.texts().contains("王者荣耀") && d.texts().contains("Anna"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("和平精英"));
        assertTrue(d.texts().toString(), d.texts().contains("Anna"));
    }

    @Test
    public void aNextPageThatFailsLetsTheFooterOfferARetry() {
        // offline, the next page is not asked for: the footer offers a retry
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline half of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to the app.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver d = OrdersHost.show(new CustomerPlayFragment());
        d.waitFor(() -> d.texts().contains("王者荣耀") && d.texts().contains("Load failed, tap to retry"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("Load failed, tap to retry"));

        // back online, but the server is gone: the retried page fails and the footer leaves its loading state
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // Stops the server while the device is back online, so the retried page fails for a
        // different reason than the first one.
        BackendServer.stop();
        // The retry is tapped by its text; the wait ends once the footer no longer shows its
        // loading text.
        d.tap("Load failed, tap to retry").waitFor(() -> !d.texts().contains("Loading…"), 5_000);
        assertFalse(d.texts().toString(), d.texts().contains("Loading…"));
        // After the failed retry the footer offers the retry again instead of staying in its
        // loading state.
        assertTrue(d.texts().toString(), d.texts().contains("Load failed, tap to retry"));
    }
}
