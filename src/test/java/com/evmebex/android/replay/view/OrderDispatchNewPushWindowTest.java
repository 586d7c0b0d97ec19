/*
 * Starts the full app logged in as a user and lands on MainActivity. Each test then has the test
 * server's ReplayEndpoints dispatch an order in room 4242. It feeds the app an IM push of type
 * "9026" and waits for OrderPopupManager to show the order popup over the front activity. Tapping
 * the popup's tv_jumper then either gives the order to this user or, when another companion
 * already holds it, closes the popup and shows a toast. The default uncaught exception handler is
 * replaced for the run and cleared afterwards.
 */
package com.evmebex.android.replay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ReplayEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.privacy.PrivacyDialog;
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
import org.robolectric.shadows.ShadowToast;

import core.app.main.im.handler.PushMessageHandler;
import shared.core.common.order.popup.OrderPopupManager;

/** A room's order dispatched to a companion: the IM push shows the popup on the screen in front, "去接单" takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OrderDispatchNewPushWindowTest {
    private BackendServer server;
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void startLoggedIn() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        // The server is started before the login is saved, because the token comes from its
        // accounts.
        server = BackendServer.start();
        me = server.accounts().create("+8613800005701");
        String token = server.accounts().issueToken(me);
        // The login is stored before AppDriver.start, so the app opens past the login screen.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "god", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // After 500 ms the privacy dialog may be up; it is accepted only when it is showing.
        app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
        // Clears the handler set in setup so it does not reach tests run after this one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void takingTheDispatchedOrderFromThePushGivesItToMe() {
        // Dispatches order "pd-1" in room 4242 with no taker yet.
        server.module(ReplayEndpoints.class).dispatch(4242, "pd-1");
        PopupWindow window = push("pd-1");
        // The popup's type line reads "派单" for a dispatched order.
        assertEquals("派单", ((TextView) window.getContentView().findViewById(com.beldazo.android.R.id.tvTitleType)).getText().toString());
        // The gender from the push content, "女", shows in the tvRegional field.
        assertEquals("女", ((TextView) window.getContentView().findViewById(com.beldazo.android.R.id.tvRegional)).getText().toString());

        // The click goes straight to the popup's view, since the popup lives outside the
        // activity's view tree.
        window.getContentView().findViewById(com.beldazo.android.R.id.tv_jumper).performClick();
        app.waitFor(() -> !window.isShowing(), 10_000);

        assertFalse(window.isShowing());
        // The server records this user's id as the taker of the order.
        assertEquals(Long.valueOf(me.id), server.module(ReplayEndpoints.class).takerOf(4242, "pd-1"));
    }

    @Test
    public void anOrderAnotherCompanionTookFirstOnlySaysSo() {
        ReplayEndpoints orders = server.module(ReplayEndpoints.class);
        orders.dispatch(4242, "pd-2");
        // Companion 999 takes the order before the push arrives, so this user's attempt comes too
        // late.
        orders.take(4242, "pd-2", 999L);
        PopupWindow window = push("pd-2");

        window.getContentView().findViewById(com.beldazo.android.R.id.tv_jumper).performClick();
        app.waitFor(() -> !window.isShowing(), 10_000);

        assertFalse(window.isShowing());
        // The toast carries the text the app shows for this refusal.
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // The order stays with 999; the late attempt did not change its taker.
        assertEquals(Long.valueOf(999L), orders.takerOf(4242, "pd-2"));
    }

    // Builds the IM push for a dispatched order in room 4242, with the given pd id, game 1, gender
    // "女" and one seat.
    private PopupWindow push(String pdId) {
        ContentMessage message = new ContentMessage();
        message.setContent("{\"game_id\":1,\"gender\":\"女\",\"desc\":\"上分\",\"room_id\":4242,\"pd_id\":\"" + pdId
                + "\",\"num\":1}");
        // handle returns true when it accepts the message as type "9026"; the test needs it
        // accepted.
        assertTrue(PushMessageHandler.handle(message, "9026"));
        // The popup is shown asynchronously, so the test polls until the manager reports it over
        // the current activity.
        app.waitFor(() -> OrderPopupManager.isShowing(app.activity()), 5_000);
        assertTrue(app.describe(), OrderPopupManager.isShowing(app.activity()));
        // The PopupWindow object comes from Robolectric's record of the latest popup, so the test
        // can reach its views.
        PopupWindow window = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        return window;
    }
}
