package com.evmebex.android.customer.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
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
 * The customer-service chat's header: the service's push opens the chat from its notification; the header
 * says the desk is connected once the conversation came, then gives the room to the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CustomerHeaderTipTest {

    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theServicesPushOpensTheChatWhoseHeaderTellsTheConnection() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800003401");
        LoggedInStart.saveLogin(user);
        AppDriver app = LoggedInStart.start();
        // The app has to be connected to IM as this user before the push below can reach it.
        app.waitFor(() -> IMServer.connectedUser() == user.id, 10_000);
        server.module(MessagesEndpoints.class).agentReply(user.id, "您好，请问有什么可以帮您？");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted first so that only a notification raised by the push below ends the wait.
        int before = shadowOf(nm).getAllNotifications().size();
        im.sendSystem(user.id, 9, 401, "401",
                "{\"title\":\"在线客服\",\"content\":\"客服回复了你\",\"extras\":\"{\\\"notify_type\\\":10000002}\"}");
        app.waitFor(() -> shadowOf(nm).getAllNotifications().size() > before, 5_000);
        // The newest notification is the one the push raised.
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
        // Starts the notification's saved intent the way tapping it would; follow then takes the
        // activity it opens.
        RuntimeEnvironment.getApplication().startActivity(shadowOf(n.contentIntent).getSavedIntent());
        app.follow();
        app.waitFor(() -> app.activity() instanceof OnlineCustomerActivity
                && ((ListView) app.find("customer_message_list")).getAdapter().getCount() == 1, 5_000);
        assertEquals(app.describe(), OnlineCustomerActivity.class, app.activity().getClass());

        View header = app.find("customer_header_tip");
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("客服已接入", ((TextView) app.find("header_tip_1")).getText().toString());
        // The tip hides on its own within 4 s once shown.
        app.waitFor(() -> header.getVisibility() == View.GONE, 4_000);
        assertEquals("the conversation has the room", View.GONE, header.getVisibility());
        // Hiding the tip leaves its connected state set.
        assertTrue(((CustomerHeaderTip) header).isConnected());
    }
}
