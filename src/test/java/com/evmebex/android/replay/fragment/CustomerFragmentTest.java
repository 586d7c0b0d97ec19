/*
 * Drives the companion request form end to end against the in-process test server. Each test
 * starts the server, logs a user in, and shows CustomerFragment in a plain host activity through
 * OrdersHost. It closes the play guide overlay and waits for the default price line, which means
 * the form has loaded. The tests then tap texts and the submit button, and read
 * OrdersEndpoints.liveOrder for that user to see what reached the server. The server is stopped
 * after every test.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requesting a companion: pick the game, play type, region and server, see the price, submit. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    /**
     * Reassigned by open() before each test, so no state carries from one test to the next.
     */
    private BackendServer server;
    private Accounts.User me;
    private AppDriver d;

    @Before
    public void open() {
        server = BackendServer.start();
        me = OrdersHost.login(server, "+8613800007201", "me");
        d = OrdersHost.show(new CustomerFragment());
        // The guide overlay covers the form and its close button appears asynchronously, so the
        // test waits up to five seconds for it before tapping.
        d.waitFor(() -> d.find("view_play_guide_close") != null, 5_000);
        d.tap("view_play_guide_close");
        // The default price "1000狗粮/局" only shows once the form's data has come back from the
        // server.
        d.waitFor(() -> d.texts().contains("1000狗粮/局"), 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theOrderOfTheChosenGameTypeAndServerReachesTheServer() {
        assertTrue(d.texts().toString(), d.texts().contains("王者荣耀 ▾"));
        // Choosing the "娱乐" play type reloads the price, which becomes 800 per round.
        OrdersHost.tapText(d, "娱乐");
        d.waitFor(() -> d.texts().contains("800狗粮/局"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("800狗粮/局"));

        assertTrue(OrdersHost.tapText(d, "王者荣耀 QQ区"));
        assertTrue(OrdersHost.tapText(d, "2服"));
        d.waitMillis(700); // past the app's double-tap guard
        d.tap("dateplay_target_submit");
        // The order is created on the server asynchronously, so the test polls the orders module
        // until this user has a live order.
        d.waitFor(() -> server.module(OrdersEndpoints.class).liveOrder(me.id) != null, 10_000);

        OrdersEndpoints.Order order = server.module(OrdersEndpoints.class).liveOrder(me.id);
        assertNotNull(order);
        assertEquals(1L, order.gameId);
        // The form sends its picks as string fields: game type "2" for 娱乐, area "2" for the QQ
        // area and server id "22" for 2服.
        assertEquals("2", order.fields.get("game_type"));
        assertEquals("2", order.fields.get("area"));
        assertEquals("22", order.fields.get("srv_id"));
    }

    @Test
    public void anotherGameFromTheChooserGetsItsOwnForm() {
        // Opens the game chooser, whose entries are then tapped by their text.
        d.tap("dateplay_select_btn");
        assertTrue(OrdersHost.tapText(d, "英雄联盟"));
        // The new game's form is priced per hour, which shows that it replaced the first game's
        // per-round form.
        d.waitFor(() -> d.texts().contains("2000狗粮/小时"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("英雄联盟 ▾"));
        assertTrue(d.texts().toString(), d.texts().contains("英雄联盟 微信区"));
    }

    @Test
    public void aSecondOrderWhileOneIsGoingIsRefusedWithTheServersWord() {
        d.waitMillis(700); // the app drops a tap that follows the page's setup taps within its double-tap guard
        assertTrue(OrdersHost.tapText(d, "王者荣耀 微信区"));
        d.waitFor(() -> d.texts().contains("1服"), 10_000); // the area's servers come from the server
        assertTrue(OrdersHost.tapText(d, "1服"));
        d.waitMillis(700);
        d.tap("dateplay_target_submit");
        d.waitFor(() -> server.module(OrdersEndpoints.class).liveOrder(me.id) != null, 10_000);
        String first = server.module(OrdersEndpoints.class).liveOrder(me.id).id;

        // A second submit while the first order is still live; the server refuses it and the app
        // shows the server's message in a dialog.
        d.tap("dateplay_target_submit");
        d.waitFor(() -> d.dialog() != null && d.texts().contains("你已有进行中的订单，请稍后再试"), 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("你已有进行中的订单，请稍后再试"));
        // The live order keeps the first id, so the refused submit neither replaced nor added an
        // order.
        assertEquals(first, server.module(OrdersEndpoints.class).liveOrder(me.id).id);
    }

    @Test
    public void submittingWithoutAServerSendsNothing() {
        d.waitMillis(700); // the app drops a tap that follows the page's setup taps within its double-tap guard
        // With no area or server picked, the app stops at its own check and shows a toast, so the
        // toast can be read right away and nothing reaches the server.
        d.tap("dateplay_target_submit");
        assertEquals("请选择大区和服务器", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(server.module(OrdersEndpoints.class).liveOrder(me.id));
    }
}
