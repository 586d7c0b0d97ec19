/*
 * Checks the paid path of a recharge requested by a React Native page. The test logs in a user
 * with 50 and calls openApplePay asking for 600. On the pay screen it stubs Alipay to succeed and
 * taps pay. It then plays the backend's payment notification for the order that the tap created.
 * The promise must resolve with "0", the balance must become 650 and the pay screen must close.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A React Native page asks for a recharge (LYRNOpenNativeModule.openApplePay, as JS calls it): the recharge screen
 * opens with the page's suggestion, the first tier is paid by Alipay, and the page's promise hears "0" (paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnRechargeTest {
    @After
    public void tearDown() {
        // Clears the stubbed Alipay result so that the success set in this test cannot answer a
        // pay call in another test.
        PayTask.setNextResult(null);
        LoggedInStart.end();
    }

    @Test
    public void aRechargeThePagePaysReportsPaidToThePage() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007301");
        me.extra.put("balance", 50L);
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start().waitMillis(1000);
        AtomicReference<Object> answer = new AtomicReference<>();

        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openApplePay(
                "{\"shouldRecharge\":600,\"source\":\"rn_wallet\"}",
                new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));
        app.waitFor(() -> app.activity() instanceof NewPayActivity && app.texts().contains("600狗粮"), 5_000);
        app.waitMillis(800);
        // The stub must be in place before the tap, because tapping tv_goPay starts the Alipay
        // call that reads it.
        PayTask.setNextResult(PayTask.SUCCESS);
        app.tap("tv_goPay");
        PayEndpoints pay = server.module(PayEndpoints.class);
        // The order exists on the backend only after the tap's request arrives, so the test waits
        // for it before paying.
        app.waitFor(() -> !pay.orders().isEmpty(), 5_000);
        // Marks the first order paid through the backend's notification, which credits the
        // account: 50 + 600 gives the 650 checked below.
        pay.notifyPaid(pay.orders().get(0).id, server.accounts());
        // This wait is longer than the earlier ones because the answer comes only after the
        // payment notification has been handled.
        app.waitFor(() -> answer.get() != null, 10_000);

        // "0" is the paid answer; the cancel test expects "1" for a recharge left unpaid.
        assertEquals(app.describe(), "0", String.valueOf(answer.get()));
        assertEquals(650L, me.extra.get("balance"));
        assertTrue(app.describe(), !(app.activity() instanceof NewPayActivity));
    }
}
