/*
 * Drives the app from the quick-match order dispatch screen to the pay dialog and picks Alipay
 * during setup; each test then taps pay. The Alipay `PayTask` stub answers paid only after
 * `setNextResult(SUCCESS)`, and teardown resets it. `PayEndpoints` keeps the orders the server
 * made, and `notifyPaid` plays the server-side payment notice. The user starts with a balance of
 * 50, and that number is checked unchanged afterwards.
 */
package com.evmebex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.replay.activity.OrderDispatchActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The pay dialog paid by Alipay: the order the room's quick match offered (one god) is made on the server for
 * Alipay, and the Alipay app's answer decides. No Alipay app is here: it answers paid only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PayDiaLogActivityTest {
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User anna;
    private AppDriver app;

    @Before
    public void setUp() {
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800019001");
        // A balance of 50 is checked at the end of each test to show the Alipay path never charges
        // the balance.
        me.extra.put("balance", 50L);
        anna = server.accounts().create("+8613800019002");
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();
        // The offer holds one god, Anna, for game 1; its pd id matches the `pd_id` extra passed
        // below.
        GodInOrder god = new GodInOrder();
        god.setId(anna.id);
        god.setNickname("Anna");
        ArrayList<GodInOrder> gods = new ArrayList<>();
        gods.add(god);
        PDGodList offer = new PDGodList();
        offer.setGameId(1);
        offer.setPd_id("pd-19");
        offer.setGods(gods);
        // as the room's quick-match confirm dialog (BottomDialogPDConfirmOrder) opens it
        IntentManager.get().target(app.activity(), "TARGET_ORDER_DISPATCH").put("pdGodList", offer)
                .put("point", "聊天室速配").put("room_id", 10001L).put("pd_id", "pd-19").put("room_name", "")
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).startActivity(app.activity());
        // Anna's name on screen means the dispatch screen has rendered the offer; this waits up to
        // 10 s.
        app.follow().waitFor(() -> app.texts().contains("Anna"), 10_000);
        // `btn_view` leads to `PayDiaLogActivity`, which the next line waits up to 5 s for.
        app.waitMillis(1000).tap("btn_view");
        app.waitFor(() -> app.activity() instanceof PayDiaLogActivity, 5_000);
        // Chooses the Alipay channel before any test taps pay.
        app.waitMillis(800).tap("zhifubao_platform_layout");
    }

    @After
    public void tearDown() {
        // Clears the stub's answer so a success set in one test cannot reach the next.
        PayTask.setNextResult(null);
        LoggedInStart.end();
    }

    private List<PayEndpoints.Order> orders() {
        return server.module(PayEndpoints.class).orders();
    }

    /** Taps pay: the server makes the order for Alipay and the app hands it to Alipay. */
    private void pay() {
        app.waitMillis(800).tap("pay_btn");
        app.waitFor(() -> !orders().isEmpty(), 5_000);
        assertEquals(app.describe(), 1, orders().size());
        assertEquals(1024, orders().get(0).orderType);
    }

    @Test
    public void paidByAlipayTheChatWithTheGodOpens() {
        // The stub's next Alipay call answers success; without this it answers not paid.
        PayTask.setNextResult(PayTask.SUCCESS);
        pay();
        // Plays the server's payment notice for the only order; the app should then open the chat.
        server.module(PayEndpoints.class).notifyPaid(orders().get(0).id, server.accounts());
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
        // The chat's intent extras must mention Anna's id, showing the chat is with the offered
        // god.
        assertTrue(String.valueOf(app.activity().getIntent().getExtras()),
                String.valueOf(app.activity().getIntent().getExtras()).contains(String.valueOf(anna.id)));
        assertTrue(orders().get(0).paid);
        assertEquals("not paid from the balance", 50L, me.extra.get("balance"));
    }

    @Test
    public void alipayCancelledIsCheckedWithTheServerAndTheUnpaidOrderFails() {
        // No stub result is set, so Alipay answers not paid; the app should leave the dialog for
        // the dispatch screen with the order unpaid.
        pay();
        app.waitFor(() -> !(app.activity() instanceof PayDiaLogActivity), 10_000);
        assertTrue(app.describe(), app.activity() instanceof OrderDispatchActivity);
        assertFalse(orders().get(0).paid);
        assertEquals(50L, me.extra.get("balance"));
    }
}
