/*
 * Tests the game search screen's list of gods for one game, paged from the test server. Setup
 * makes twelve gods, God1 to God12, all with argument 2. show() starts the Host activity, which
 * implements SearchGameNavigator, and puts SearchGameContentFragment in it. The tests check paging
 * of 10 and then 2, the empty state for a game with no gods, and the footer's retry after the
 * network drops and comes back. Host counts hideLoading calls so a test can see the loading state
 * end.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;
import com.evmebex.android.common.entity.BannerEntity;
import com.evmebex.android.replay.entity.FallMeta;
import com.evmebex.android.replay.navigator.SearchGameNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The gods of one game (the search screen's list), paged from the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchGameContentFragmentTest {
    private BackendServer server;

    /** The screen that hosts the list, as the game search screen would: its filters and loading state. */
    public static class Host extends FragmentActivity implements SearchGameNavigator {
        /**
         * Counts calls to hideLoading; a value above zero shows the list ended the host's loading
         * state.
         */
        int hidden;

        @Override
        public FallMeta getFallMeta() {
            // A fresh FallMeta with nothing set, so the list is asked for without filters.
            return new FallMeta();
        }

        @Override
        public void hideLoading() {
            hidden++;
        }

        /**
         * This and reload are empty because no test checks them.
         */
        @Override
        public void showBackToTop() {
        }

        @Override
        public void reload() {
        }
    }

    @Before
    public void open() {
        server = BackendServer.start();
        OrdersHost.login(server, "+8613800007501", "me");
        OrdersEndpoints orders = server.module(OrdersEndpoints.class);
        // Phones run from +8613800007511 for i = 1 to +8613800007522 for i = 12, and all twelve
        // gods share argument 2.
        for (int i = 1; i <= 12; i++) {
            orders.becomeGod(OrdersHost.user(server, "+86138000075" + (10 + i), "God" + i), 2);
        }
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Like OrdersHost.show, but starts Host, because the fragment is shown in a host that
     * implements SearchGameNavigator.
     */
    private AppDriver show(long gameId, String name) {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, Host.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        Host host = (Host) d.activity();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // The game entity is parsed from JSON holding only its id and text, for example
        // {"id":"2","text":"和平精英"}.
        BannerEntity game = new com.google.gson.Gson().fromJson("{\"id\":\"" + gameId + "\",\"text\":\"" + name + "\"}",
                BannerEntity.class);
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, SearchGameContentFragment.Companion.newInstance(gameId, name, game)).commitNow();
        return d.follow();
    }

    @Test
    public void theGameGodsComeTenAPageAndTheRestOnLoadMore() {
        AppDriver d = show(2, "和平精英");
        d.waitFor(() -> d.texts().contains("God1"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("God1"));
        // Loading the first page made the fragment call hideLoading at least once.
        assertTrue(((Host) d.activity()).hidden > 0);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.find("shimmerRecycler");
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 10 of the 12 gods.
        assertEquals(10, adapter.getData().size());

        // scrolled to the end, the list asks for the next page
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The second page brings the remaining 2, for 12 in all.
        d.waitFor(() -> adapter.getData().size() == 12, 10_000);
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void aGameWithoutGodsShowsTheEmptyState() {
        AppDriver d = show(3, "英雄联盟");
        d.waitFor(() -> d.texts().contains("暂无数据"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("暂无数据"));
        assertFalse(d.texts().contains("God1"));
    }

    @Test
    public void aNextPageAskedForOfflineLetsTheFooterOfferARetryThatLoadsItOnceOnline() {
        AppDriver d = show(2, "和平精英");
        d.waitFor(() -> d.texts().contains("God1"), 10_000);

        // the network drops: scrolled to the end, the footer offers a retry instead of loading for ever
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the retry half of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Swipes up at most 10 times, advancing the clock 500 ms each time, and stops as soon as
        // the footer shows either its failure or its loading text.
        for (int i = 0; i < 10 && !d.texts().contains("Load failed, tap to retry") && !d.texts().contains("Loading…"); i++) {
            d.swipe("up").waitClock(500);
        }
        // Another 2 seconds of clock lets a loading footer settle into its failed state before the
        // checks.
        d.waitClock(2000);
        assertTrue(d.texts().toString(), d.texts().contains("Load failed, tap to retry"));
        // The footer must not be left showing its loading text.
        assertFalse(d.texts().toString(), d.texts().contains("Loading…"));

        // back online, the retry brings the rest of the gods
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the retry fetches the next page, which includes God11.
        d.tap("Load failed, tap to retry").waitFor(() -> d.texts().contains("God11"), 10_000);
        // One more swipe scrolls the last item, God12, into view.
        d.swipe("up").waitClock(500);
        assertTrue(d.texts().toString(), d.texts().contains("God12"));
    }
}
