/*
 * Reaches the recharge screen the same way as the recharge amount test, then pays the 6 yuan tier
 * through each channel. `pay` taps `tv_goPay`, waits for the server's single order and, when
 * asked, plays the server's payment notice. `choose` picks a channel row by its shown name. The
 * Alipay tests call no `choose`, so they use the channel already selected when the screen opens.
 * Teardown resets both the Alipay and the UnionPay stubs.
 */
package com.evmebex.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.beldazo.android.AppDriver;
import com.beldazo.android.R;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Recharging the first tier (6 yuan, 600 狗粮) from the recharge screen that a gift the balance (50) doesn't cover
 * opens, by each pay channel the server offers. No payment app is here: a channel answers paid only when the test
 * says so, and then its notification reaches the server too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RechargePayTest {
    private BackendServer server;
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void setUp() {
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800007102");
        me.extra.put("balance", 50L);
        app = InRoom.enter(me, 10001);
        ChatRoomFragment.getPresenterOf(InRoom.fragment(app)).sendAllSeatsGift(new long[]{me.id}, me.id, 99, "", 1,
                10001, 0, 0);
        // The channel name 微信 appears only after the channel list is rendered, so `choose` and
        // `pay` find the rows.
        app.waitFor(() -> app.activity() instanceof NewPayActivity && app.texts().contains("微信"), 5_000);
    }

    @After
    public void tearDown() {
        PayTask.setNextResult(null);
        UPPayAssistEx.setNextResult(null);
        LoggedInStart.end();
    }

    private List<PayEndpoints.Order> orders() {
        return server.module(PayEndpoints.class).orders();
    }

    /** Taps the pay button; once the server has the order, the channel's notification says paid when paid. */
    private void pay(boolean paid) {
        // a user's tap comes a moment after the screen shows (not taken as a double tap)
        app.waitMillis(800);
        app.tap("tv_goPay");
        app.waitFor(() -> !orders().isEmpty(), 5_000);
        assertEquals(app.describe(), 1, orders().size());
        // The notice is sent only after the order exists, as the server would after a real
        // payment.
        if (paid) server.module(PayEndpoints.class).notifyPaid(orders().get(0).id, server.accounts());
    }

    /** Taps the pay channel of that name. */
    private void choose(String channel) {
        // Checks every row and clicks each one whose name matches exactly; a name with no row
        // clicks nothing.
        ViewGroup list = (ViewGroup) app.find("platform_recycler");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_platform_name);
            if (channel.equals(name.getText().toString())) list.getChildAt(i).performClick();
        }
        app.follow();
    }

    private static boolean toasted(String text) {
        // Scans every toast shown so far, not only the latest, and compares the text only of
        // toasts whose view is a `TextView`.
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() instanceof TextView && text.equals(((TextView) t.getView()).getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void paidByAlipayTheBalanceIsCredited() {
        PayTask.setNextResult(PayTask.SUCCESS);
        pay(true);
        app.waitFor(() -> app.texts().contains("充值成功，狗粮已到账"), 5_000);
        assertTrue(app.describe(), app.texts().contains("支付成功"));
        // 50 before plus the 600 coins of the tier gives 650.
        assertEquals(650L, me.extra.get("balance"));
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaid() {
        // No Alipay result is set and no notice is sent, so the screen should offer 重新支付 and leave
        // the balance at 50.
        pay(false);
        app.waitFor(() -> app.texts().contains("支付失败"), 5_000);
        assertTrue(app.describe(), app.texts().contains("重新支付"));
        assertFalse(orders().get(0).paid);
        assertEquals(50L, me.extra.get("balance"));
    }

    @Test
    public void paidByUnionPayTheBalanceIsCredited() {
        choose("云闪付");
        UPPayAssistEx.setNextResult("success");
        pay(true);
        app.waitFor(() -> app.texts().contains("充值成功，狗粮已到账"), 5_000);
        // The recharge screen records UnionPay orders as payment type 1004.
        assertEquals(app.describe(), 1004, orders().get(0).paymentType);
        assertEquals(650L, me.extra.get("balance"));
    }

    @Test
    public void weChatPayNeedsWeChat() {
        choose("微信");
        // Taps directly instead of calling `pay`, because no order is expected; the 800 ms pause
        // matches the one in `pay`.
        app.waitMillis(800);
        app.tap("tv_goPay");
        app.waitFor(() -> toasted("请先安装微信"), 5_000);
        assertTrue(app.describe(), toasted("请先安装微信"));
        // The missing WeChat app is reported before any order reaches the server.
        assertTrue(orders().isEmpty());
    }
}
