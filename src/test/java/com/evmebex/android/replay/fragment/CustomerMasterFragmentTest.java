/*
 * Tests the screen where the customer of an instant order picks one of the gods who accepted it.
 * Setup logs "me" in and makes Anna and Bo gods with argument 1. Me then submits an instant order
 * with game_id 1 over SecondClient, and Anna accepts it. Only then is CustomerMasterFragment
 * opened for that order id and the test waits for Anna's name. The tests pay for Anna through a
 * stubbed Alipay PayTask, pull to refresh, or cancel the order. stop() clears the stubbed pay
 * result before stopping the server.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;
import com.beldazo.backend.modules.PayEndpoints;
import com.alipay.sdk.app.PayTask;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.pay.PayDiaLogActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The gods who accepted my instant order: pick one and pay for it, or cancel the order. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMasterFragmentTest {
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User anna;
    /**
     * Read back from the server after the submit, then passed to the fragment through newInstance.
     */
    private String orderId;
    private AppDriver d;

    @Before
    public void open() throws Exception {
        server = BackendServer.start();
        me = OrdersHost.login(server, "+8613800007301", "me");
        anna = OrdersHost.user(server, "+8613800007302", "Anna");
        Accounts.User bo = OrdersHost.user(server, "+8613800007303", "Bo");
        OrdersEndpoints orders = server.module(OrdersEndpoints.class);
        // Both gods get argument 1, the same value as the game_id the order is submitted with
        // below, so the order is pushed to them.
        orders.becomeGod(anna, 1);
        orders.becomeGod(bo, 1);
        // The order is submitted over the HTTP client as me, not through the screen, so the screen
        // opens on an order that already exists.
        post(me, "order/instant/submit", "game_id", "1");
        orderId = orders.liveOrder(me.id).id;
        // Anna accepts before the fragment is created, so its first load already lists her.
        post(anna, "order/instant/accept", "order_id", orderId);
        d = OrdersHost.show(CustomerMasterFragment.newInstance(orderId));
        d.waitFor(() -> d.texts().contains("Anna"), 10_000);
    }

    @After
    public void stop() {
        // Clears the stubbed pay result so a SUCCESS set in one test cannot answer a pay call in
        // the next.
        PayTask.setNextResult(null);
        BackendServer.stop();
    }

    private void post(Accounts.User who, String path, String name, String value) {
        // Every setup call must answer errcode 0; anything else fails setup here rather than later
        // in a test.
        assertEquals(0, new SecondClient(server, who).call(path, name, value).get("errcode").getAsInt());
    }

    @Test
    public void payingTheChosenGodRemembersTheGameForTheirChat() {
        // pushed to Bo, Anna and the rooms' owner (a god of 王者荣耀 from the start)
        assertTrue(d.texts().toString(), d.texts().contains("订单已推送给附近大神共3位，接单大神1位"));
        // Tapping a god's name opens the pay dialog activity for that god.
        OrdersHost.tapText(d, "Anna");
        assertTrue(String.valueOf(d.activity()), d.activity() instanceof PayDiaLogActivity);

        // no price is handed to the dialog, so the balance is not offered: the user pays with Alipay
        PayTask.setNextResult(PayTask.SUCCESS);
        // Picks the Alipay option; together with the stubbed SUCCESS above, the pay call succeeds
        // without a real wallet.
        d.tap("zhifubao_platform_layout");
        d.waitMillis(800).tap("pay_btn");
        PayEndpoints pay = server.module(PayEndpoints.class);
        // The app creates the pay order asynchronously, so the test polls the pay module until one
        // is recorded.
        d.waitFor(() -> !pay.orders().isEmpty(), 10_000);
        assertEquals(128, pay.orders().get(0).orderType);
        // Marks the pay order paid on the server side, after which the app stores the game for
        // this god's chat.
        pay.notifyPaid(pay.orders().get(0).id, server.accounts());
        // The key is the god's id, an underscore and my id (ids 2 and 1 would give "2_1"), and the
        // stored value is the game id "1".
        d.waitFor(() -> "1".equals(SPHelper.readString(anna.id + "_" + me.id, null)), 10_000);
        assertEquals("1", SPHelper.readString(anna.id + "_" + me.id, null));
    }

    @Test
    public void pullingToRefreshShowsTheAcceptedGodOnce() {
        // the pull's spinner animation does not end under Robolectric, so the pull is started as the layout's own call
        EvmeBexRefreshLayout refresh = (EvmeBexRefreshLayout) d.find("refresh_content");
        // Starts the refresh through the layout's own call, as the comment above explains.
        refresh.autoRefresh();
        // After the spinner stops, a further 500 ms lets any late list update land before the
        // names are counted.
        d.waitFor(() -> !refresh.isRefreshing(), 10_000).waitMillis(500);
        assertFalse(refresh.isRefreshing());
        // Anna appearing exactly once shows that the refresh replaced the list rather than
        // appending to it.
        assertEquals(d.texts().toString(), 1, Collections.frequency(d.texts(), "Anna"));
    }

    @Test
    public void cancellingTheOrderAsksFirstThenEndsItOnTheServer() {
        // Tapping the order state opens a confirmation, and "提交" confirms the cancel.
        d.tap("tv_order_state");
        assertTrue(OrdersHost.tapText(d, "提交"));
        // Once cancelled on the server, the user has no live order, which the test polls for.
        d.waitFor(() -> server.module(OrdersEndpoints.class).liveOrder(me.id) == null, 10_000);
        assertNull(server.module(OrdersEndpoints.class).liveOrder(me.id));
    }
}
