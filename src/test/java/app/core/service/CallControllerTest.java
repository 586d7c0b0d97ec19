/*
 * Starts the whole app for a logged-in user against an in-process backend. It then imitates the
 * React Native companions page asking for a quick order with one companion. The test checks that
 * the order screen opens for that companion, with the offered game, and reaches quick-order mode.
 * The backend and the default uncaught-exception handler are reset after the test.
 */
package app.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.QuickOrderEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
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

/**
 * The app's CallController (companion-play orders) and QuickOrderService, from the program's start
 * for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CallControllerTest {

    @After
    public void stop() {
        // Stopping the backend and clearing the handler here keeps neither from leaking into later
        // tests run in the same JVM.
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aQuickOrderFromTheCompanionsPageOpensTheOrderScreenInQuickMode() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest): its thread's failure is logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        // A fresh backend per test, so the companion's offer and both accounts exist only for this
        // run.
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("+8613800008901");
        Accounts.User god = server.accounts().create("+8613800008902");
        god.nickname = "小雨";
        // The offer's game 2 is what the order screen must carry; it is checked as game_id below.
        server.module(QuickOrderEndpoints.class).offer(god, 2, 3);
        String token = server.accounts().issueToken(me);
        // Login is saved before AppDriver starts, so the launcher finds a logged-in user and goes
        // on to MainActivity.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        AppDriver app = AppDriver.start().waitMillis(500);
        // The privacy dialog does not show on every start, so it is accepted only when present.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);

        // the companions' page (React Native) asks for a quick order with this companion
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native(
                "{\"action\":\"quickorder\",\"params\":{\"id\":" + god.id + "}}", new PromiseImpl(a -> { }, a -> { }));
        // waitFor returns without failing on timeout, so the assertion that follows prints
        // app.describe() to show which screen came up instead.
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity);
        NewPayActivity order = (NewPayActivity) app.activity();
        // The screen's companion is matched by the id as a string, the form the bridge call passed
        // it in.
        assertEquals(String.valueOf(god.id), order.getMasterInfo().getUser_id());
        assertEquals(2, order.getIntent().getIntExtra("game_id", 0));
        // quickOrder is set on the direction fragment after the screen is up, so it is waited for
        // on its own instead of read at once.
        app.waitFor(() -> order.directionFragment != null && order.directionFragment.quickOrder, 5_000);
        assertTrue("the companion's quick order offer was taken", order.directionFragment.quickOrder);
    }
}
