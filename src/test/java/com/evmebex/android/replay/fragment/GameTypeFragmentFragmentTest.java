/*
 * Opens GameTypeFragmentFragment for one category id and checks the gods it lists from the test
 * server. Setup makes Anna a god with argument 3 and Bo a god with argument 1. Category "3" then
 * lists Anna with her price and not Bo, while category "2" lists nobody and shows the empty state.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One game category's page of the home: its gods in two columns, or the empty state. */
@RunWith(RobolectricTestRunner.class)
public class GameTypeFragmentFragmentTest {
    private BackendServer server;

    @Before
    public void open() {
        server = BackendServer.start();
        OrdersHost.login(server, "+8613800007401", "me");
        // Anna gets argument 3 and Bo gets 1, so only Anna belongs to the category "3" opened in
        // the first test.
        server.module(OrdersEndpoints.class).becomeGod(OrdersHost.user(server, "+8613800007402", "Anna"), 3);
        server.module(OrdersEndpoints.class).becomeGod(OrdersHost.user(server, "+8613800007403", "Bo"), 1);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Builds the page the way its host would, passing the category id under "cId" and its title
     * under "c_title".
     */
    private static GameTypeFragmentFragment category(String id, String title) {
        GameTypeFragmentFragment fragment = new GameTypeFragmentFragment();
        Bundle args = new Bundle();
        args.putString("cId", id);
        args.putString("c_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void aCategoryShowsItsGodsWithTheirPrice() {
        AppDriver d = OrdersHost.show(category("3", "英雄联盟"));
        d.waitFor(() -> d.texts().contains("Anna"), 10_000);
        // Anna's card carries her per-hour price, "2000/小时".
        assertTrue(d.texts().toString(), d.texts().contains("2000/小时"));
        // Bo is missing because his becomeGod argument of 1 does not match category "3".
        assertFalse(d.texts().contains("Bo"));
    }

    @Test
    public void aCategoryWithoutGodsShowsTheEmptyState() {
        // No god was created with argument 2, so this category's list comes back empty.
        AppDriver d = OrdersHost.show(category("2", "和平精英"));
        d.waitFor(() -> d.texts().contains("暂无数据"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("暂无数据"));
    }
}
