/*
 * Checks that a recharge which a React Native page requests, and which the user then closes
 * unpaid, resolves the page's promise with "1" and leaves the balance as it was. The test logs in
 * a user holding 50 and calls openApplePay as the bridge would, asking for 600. It waits for the
 * pay screen to show that amount and taps close. It then checks the promise value, the unchanged
 * balance and that the pay screen has left.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

/** A recharge a React Native page asked for is closed unpaid: the page's promise hears "1" (not paid). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnRechargeCancelTest {
    @After
    public void tearDown() {
        // Runs after each test even when an assertion fails, so the next test starts LoggedInStart
        // afresh.
        LoggedInStart.end();
    }

    @Test
    public void aRechargeClosedUnpaidReportsNotPaidToThePage() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012601");
        // A known starting balance of 50 lets the check at the end show that no money moved.
        me.extra.put("balance", 50L);
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start().waitMillis(1000);
        AtomicReference<Object> answer = new AtomicReference<>();

        // The first lambda receives resolve's arguments and the second receives reject's. A
        // rejection stores "rejected", so it fails the "1" check at once instead of timing out.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openApplePay(
                "{\"shouldRecharge\":600,\"source\":\"rn_wallet\"}",
                new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));
        // Waits up to 5000 ms for the pay screen to show the page's shouldRecharge of 600 as
        // "600狗粮".
        app.waitFor(() -> app.activity() instanceof NewPayActivity && app.texts().contains("600狗粮"), 5_000);
        app.waitMillis(800).tap("close");
        app.waitFor(() -> answer.get() != null, 5_000);

        // app.describe() is the failure message, so a failing check prints the screen's state.
        // String.valueOf compares the answer as text whatever its type.
        assertEquals(app.describe(), "1", String.valueOf(answer.get()));
        assertEquals(50L, me.extra.get("balance"));
        assertTrue(app.describe(), !(app.activity() instanceof NewPayActivity));
    }
}
