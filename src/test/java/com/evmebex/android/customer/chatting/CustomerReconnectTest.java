/*
 * Checks that a customer-service chat opened from a push notification while the backend is
 * unreachable shows the reconnect tip in its header, and that clicking that tip once the backend
 * answers again loads the conversation. The test logs in, waits for the IM link, seeds one agent
 * reply, and pushes a system message that raises a notification. It then points the backend URL
 * property at an address that does not answer, opens the notification's intent and waits for the
 * tip. Restoring the URL before the click is what lets the reconnect succeed.
 */
package com.evmebex.android.customer.chatting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.MessagesEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import activity.chatting.OnlineCustomerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The customer-service chat opened while the server can't be reached: its header offers to reconnect,
 * and the reconnect (the server reachable again) brings the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CustomerReconnectTest {

    // Runs after every test, failed or not, so the IM server and the logged-in app never carry
    // into the next test.
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theHeadersReconnectBringsTheConversation() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800012901");
        LoggedInStart.saveLogin(user);
        AppDriver app = LoggedInStart.start();
        // The system push below is sent only after the IM server sees this user's client
        // connected, within 10 s.
        app.waitFor(() -> IMServer.connectedUser() == user.id, 10_000);
        // This single agent reply is the one message the list must hold after the reconnect.
        server.module(MessagesEndpoints.class).agentReply(user.id, "您好，请问有什么可以帮您？");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first lets the wait below notice a new notification rather than one posted
        // earlier.
        int before = shadowOf(nm).getAllNotifications().size();
        // The extras field is itself a JSON string nested inside the content JSON, hence the
        // doubled escaping.
        im.sendSystem(user.id, 9, 401, "401",
                "{\"title\":\"在线客服\",\"content\":\"客服回复了你\",\"extras\":\"{\\\"notify_type\\\":10000002}\"}");
        app.waitFor(() -> shadowOf(nm).getAllNotifications().size() > before, 5_000);
        // The newest notification is taken as the last one in the list.
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
        // Set before the chat opens, so its first load goes to an address that does not answer.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:9/"); // the network is down
        // getSavedIntent unwraps the notification's PendingIntent, and starting that intent
        // directly does what a tap on the notification would.
        RuntimeEnvironment.getApplication().startActivity(shadowOf(n.contentIntent).getSavedIntent());
        app.follow();
        TextView tip = (TextView) app.find("header_tip_2");
        String reconnect = RuntimeEnvironment.getApplication().getString(com.evmebex.customer.R.string.lyg_customer_header_tip_no_customer_reconnect);
        // The tip changes only after the failed load returns, so the test polls; contentEquals
        // compares the text even when it is a Spanned.
        app.waitFor(() -> reconnect.contentEquals(tip.getText()), 5_000);
        assertEquals(app.describe(), reconnect, tip.getText().toString());

        // Restored before the click, so the reconnect's request reaches the running backend.
        System.setProperty(BackendServer.URL_PROPERTY, server.url());
        ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class)[0].onClick(tip);
        ListView list = (ListView) app.find("customer_message_list");
        // The one row is the agent reply seeded above; the next assertion checks that the
        // reconnect stayed on the chat screen.
        app.waitFor(() -> list.getAdapter().getCount() == 1, 5_000);
        assertEquals(OnlineCustomerActivity.class, app.activity().getClass());
        assertEquals(1, list.getAdapter().getCount());
    }
}
