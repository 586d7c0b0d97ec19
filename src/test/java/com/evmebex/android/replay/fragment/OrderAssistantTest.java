/*
 * Runs the full logged-in app start, then shows the companion request form in a plain host
 * activity. It picks a game for which only the assistant, and no god, is available. Submitting
 * with "立即约" first brings up the waiting dialog, then opens the single chat with the assistant
 * that was registered on the server. end() runs after the test, pairing with LoggedInStart.start.
 */
package com.evmebex.android.replay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.replay.view.WaitDistributeAssistDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A companion request that no god of its game is there for goes to the platform's assistant, whose chat opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OrderAssistantTest {
    @After
    public void stop() {
        LoggedInStart.end();
    }

    @Test
    public void withNoGodTheWaitingDialogHandsTheUserToTheAssistantsChat() {
        BackendServer server = LoggedInStart.server();
        // The assistant is an ordinary user, registered with the orders module as the account that
        // unmatched requests are handed to.
        Accounts.User assistant = OrdersHost.user(server, "+8613800019402", "小助手");
        server.module(OrdersEndpoints.class).setAssistant(assistant);
        // The user's login is saved before the app starts, so the start comes up logged in.
        LoggedInStart.saveLogin(server.accounts().create("+8613800019401"));
        LoggedInStart.start();
        // The form is shown by OrdersHost in its own host activity, on top of the started app.
        AppDriver d = OrdersHost.show(new CustomerFragment());
        d.waitFor(() -> d.find("view_play_guide_close") != null, 5_000);
        d.tap("view_play_guide_close");
        // Waits up to 20 seconds for the default price, the sign that the form has loaded.
        d.waitFor(() -> d.texts().contains("1000狗粮/局"), 20_000);
        // a game no god plays (the rooms' owner plays 王者荣耀 from the start)
        d.tap("dateplay_select_btn");
        assertTrue(OrdersHost.tapText(d, "英雄联盟"));
        // The new game's per-hour price shows once its form has replaced the default one.
        d.waitFor(() -> d.texts().contains("2000狗粮/小时"), 10_000);
        d.waitMillis(700); // past the app's double-tap guard
        assertTrue(OrdersHost.tapText(d, "英雄联盟 QQ区"));
        assertTrue(OrdersHost.tapText(d, "2服"));
        d.waitMillis(700);
        // Submits by the button's text rather than its id.
        assertTrue(OrdersHost.tapText(d, "立即约"));

        // While no god is matched, the app shows its waiting dialog with the matching text.
        d.waitFor(() -> d.dialog() instanceof WaitDistributeAssistDialog, 10_000);
        assertTrue(d.texts().toString(), d.texts().contains("正在为你匹配大神…"));
        // The dialog then gives way to the chat screen, which the test polls for.
        d.waitFor(() -> d.activity() instanceof SingleChatActivity, 10_000);
        assertTrue(d.describe(), d.activity() instanceof SingleChatActivity);
        // The chat's target is passed as the assistant's id in string form under the "ChatTarget"
        // extra.
        assertEquals(String.valueOf(assistant.id), d.activity().getIntent().getStringExtra("ChatTarget"));
    }
}
