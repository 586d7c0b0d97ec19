/*
 * Runs a companion-play order end to end, using LoggedInStart's backend and an in-process IM
 * server. A logged-in user with a balance asks for a quick order over the React Native bridge,
 * picks balance payment and confirms. The test checks three things: the backend's order is paid,
 * the balance fell by the price, and the companion's IM client received an order card naming that
 * order. The IM server and LoggedInStart are ended after each test.
 */
package app.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.beldazo.backend.modules.QuickOrderEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A companion-play order paid from the balance: its card goes to the companion's chat (CallController.sendOrderInvite). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OrderInviteTest {

    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    // Depth-first search that returns the first TextView whose whole text equals text, compared by
    // characters, or null. Unlike AppDriver's search, it ignores visibility, hints and partial
    // matches.
    static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void aPaidOrdersCardReachesTheCompanion() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800003501");
        Accounts.User god = server.accounts().create("+8613800003502");
        god.nickname = "小雨";
        // 50,000 less the confirmed price of 3,600 leaves 46,400, the balance asserted after
        // payment.
        me.extra.put("balance", 50_000L);
        server.module(QuickOrderEndpoints.class).offer(god, 2, 3);
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The card travels over IM, so ordering waits until the app's IM connection for this user
        // is up.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);

        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native(
                "{\"action\":\"quickorder\",\"params\":{\"id\":" + god.id + "}}", new PromiseImpl(a -> { }, a -> { }));
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        NewPayActivity order = (NewPayActivity) app.activity();
        // Also waits for the confirm button showing the price, so the payment rows exist before
        // they are clicked.
        app.waitFor(() -> order.directionFragment != null && order.directionFragment.quickOrder
                && withText(order.getWindow().getDecorView(), "确认支付（3600狗粮）") != null, 5_000);
        // pays from the balance ("狗粮支付")
        android.view.View root = app.activity().getWindow().getDecorView();
        ((android.view.View) withText(root, "狗粮支付").getParent()).performClick();
        // follow() lets the payment-method click take effect before the confirm button is pressed.
        app.follow();
        withText(root, "确认支付（3600狗粮）").performClick();
        // The card reaches the companion asynchronously, after the payment answer, so it is polled
        // for.
        app.waitFor(() -> card(im, god) != null, 5_000);

        // This test creates exactly one order, so the first order is the one just paid.
        PayEndpoints.Order paid = server.module(PayEndpoints.class).orders().get(0);
        assertTrue("paid from the balance", paid.paid);
        assertEquals(46_400L, ((Number) me.extra.get("balance")).longValue());
        Map<String, Object> card = card(im, god);
        assertTrue("an order card", card != null);
        // EXT holds a JSON string. Its order_id must equal the backend's id for the paid order.
        assertEquals(paid.id, JSON.parseObject(String.valueOf(card.get("EXT"))).getString("order_id"));
    }

    /** The first order card (content type 9) the account received, or null; the order's IM commands come too. */
    private static Map<String, Object> card(IMServer im, Accounts.User to) {
        // CTT is read as a Number, so any integral type the payload decoder produced compares
        // correctly. Payloads are scanned in the order they were received.
        for (Map<String, Object> p : im.client(to.id).receivedPayloads()) if (((Number) p.get("CTT")).intValue() == 9) return p;
        return null;
    }
}
