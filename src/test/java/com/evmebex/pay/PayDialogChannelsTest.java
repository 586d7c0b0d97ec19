/*
 * Covers the companion-order pay dialog across channels, with each test building its own server,
 * accounts and app through `openDialog`. `openDialog` runs per test, not as a `@Before`, because
 * the pay channel stored on the account differs between tests. It fills the `server`, `pay` and
 * `anna` fields the tests then use. Teardown clears the UnionPay stub's answer and ends the app.
 * Server switches for the H5 cashier and the pay page are turned on only after the dialog is open,
 * just before the tap that creates the order.
 */
package com.evmebex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.webview.activity.NoTitleWebViewActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The pay dialog of a companion order (one god, from the room's quick match) by UnionPay, by the balance, and when the server sends
 * WeChat payments to its H5 cashier (reco_type 2) or every payment to its own pay page (reco_type -1). No UnionPay app is here: it answers paid only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PayDialogChannelsTest {
    private BackendServer server;
    private PayEndpoints pay;
    private AppDriver app;
    private Accounts.User anna;

    @After
    public void tearDown() {
        UPPayAssistEx.setNextResult(null);
        LoggedInStart.end();
    }

    /** The user's pay dialog for an order with Anna, the user's pay channel as the operators set it. */
    private void openDialog(int payChannel) {
        server = LoggedInStart.server();
        pay = server.module(PayEndpoints.class);
        anna = server.accounts().create("+8613800019502");
        Accounts.User me = server.accounts().create("+8613800019501");
        me.extra.put("payment_channel", payChannel);
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();
        GodInOrder god = new GodInOrder();
        god.setId(anna.id);
        god.setNickname("Anna");
        PDGodList offer = new PDGodList();
        offer.setGameId(1);
        offer.setPd_id("pd-20");
        // The single god is wrapped in a mutable `ArrayList`, the same list type the other pay
        // dialog test passes to `setGods`.
        offer.setGods(new ArrayList<>(java.util.List.of(god)));
        // as the room's quick-match confirm dialog (BottomDialogPDConfirmOrder) opens it
        IntentManager.get().target(app.activity(), "TARGET_ORDER_DISPATCH").put("pdGodList", offer)
                .put("point", "聊天室速配").put("room_id", 10001L).put("pd_id", "pd-20").put("room_name", "")
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).startActivity(app.activity());
        app.follow().waitFor(() -> app.texts().contains("Anna"), 10_000);
        app.waitMillis(1000).tap("btn_view");
        // `waitFor` returns the driver, so the 800 ms pause chains onto it and leaves the dialog
        // ready for the test's first tap.
        app.waitFor(() -> app.activity() instanceof PayDiaLogActivity, 5_000).waitMillis(800);
    }

    @Test
    public void anOrderPaidByUnionPayOpensTheChatWithTheGod() {
        // With payment channel 1 the dialog shows the UnionPay option; the test waits up to 5 s
        // for it to be visible before tapping it.
        openDialog(1);
        app.waitFor(() -> app.find("pppay_platform_layout").isShown(), 5_000);
        app.tap("pppay_platform_layout").waitMillis(800);
        UPPayAssistEx.setNextResult("success");
        app.tap("pay_btn");
        app.waitFor(() -> !pay.orders().isEmpty(), 5_000);
        // The dialog's UnionPay order carries payment type 6, unlike the 1004 the recharge screen
        // uses for the same channel.
        assertEquals(6, pay.orders().get(0).paymentType);
        pay.notifyPaid(pay.orders().get(0).id, server.accounts());
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
    }

    @Test
    public void anOrderPaidOnTheWeChatCashierPageOpensTheChatWithTheGod() {
        openDialog(0);
        // Switched on after the dialog is open but before pay, so the WeChat order made by the tap
        // below is routed to the cashier page.
        pay.setH5Cashier(true);
        app.tap("wechat_platform_layout");
        app.waitMillis(800).tap("pay_btn");

        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 10_000);
        // The web view must open the server's cashier page for this very order id.
        assertTrue(app.describe(), app.activity().getIntent().getStringExtra("webview_url")
                .startsWith(server.url() + "h5/pay/cashier.html?order_id=" + pay.orders().get(0).id));
        pay.notifyPaid(pay.orders().get(0).id, server.accounts());
        // After the server marks the order paid, going back returns to the dialog. Closing it with
        // `img_pay_cancel` then leads to the chat, because the order is paid.
        app.back().waitFor(() -> app.activity() instanceof PayDiaLogActivity, 5_000);
        app.waitMillis(800).tap("img_pay_cancel");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
        assertTrue(pay.orders().get(0).paid);
    }

    @Test
    public void anOrderSentToTheOperatorsPayPageLeavesTheDialog() {
        openDialog(0);
        // Keeps the dialog activity so the test can later check that it was closed.
        Activity dialog = app.activity();
        // With the pay page on, tapping pay without choosing a channel sends the order to the
        // cashier page.
        pay.setPayPage(true);
        app.tap("pay_btn");

        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 10_000);
        assertTrue(app.describe(), app.activity().getIntent().getStringExtra("webview_url")
                .startsWith(server.url() + "h5/pay/cashier.html?order_id=" + pay.orders().get(0).id));
        // Accepts either finishing or destroyed, since the dialog may still be on its way out when
        // this is checked.
        assertTrue(dialog.isFinishing() || dialog.isDestroyed());
    }

    @Test
    public void anOrderPaidFromTheBalanceOpensTheChatWithTheGod() {
        openDialog(0);
        // The balance (gouliang) channel needs no payment app and no server notice; the order is
        // expected paid on its own.
        app.tap("gouliang_platform_layout");
        app.waitMillis(800).tap("pay_btn");

        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
        // Recorded as a balance payment and already paid without any `notifyPaid` call.
        assertEquals(PayEndpoints.BALANCE_TYPE, pay.orders().get(0).paymentType);
        assertTrue(pay.orders().get(0).paid);
    }
}
