/*
 * Boots the whole app logged in, taps away the privacy dialog when it shows, and waits for the
 * main screen. The test feeds three order-centre command messages to the IM helper as background
 * messages, two of them for the same order. It then builds the order-centre notification and fires
 * its content intent. Finally it checks that the order centre opened and lists each order by its
 * latest message only. The React Native map and array shadows are configured so the app's bridge
 * classes can load under Robolectric.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import core.app.main.im.notify.NotificationIntentBuilder;

/** The order centre: the order messages the IM pushed, opened from the order centre's notification. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OrderCenterActivityTest {
    private AppDriver app;

    @Before
    public void startLoggedIn() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("+8613800007601");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // The half-second wait gives a first dialog time to show before it is checked.
        app = AppDriver.start().waitMillis(500);
        // The privacy dialog only appears on some starts, so it is tapped away only when present.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** An order-centre message (CMD 6036) as the IM SDK hands it over. */
    private static void orderMessage(String orderId, String title) {
        ContentMessage message = new ContentMessage();
        message.setMessageType(MessageType.Command);
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContentType(403);
        payload.setContentSonType("6036");
        // The title and order id are joined into the JSON text unescaped, so they must not contain
        // quotes or backslashes.
        payload.setContent("{\"title\":\"" + title + "\",\"role\":1,\"order_id\":\"" + orderId + "\"}");
        message.setPayload(payload);
        // Passing a one-element list to the background-message callback delivers the message
        // without a live IM connection.
        MyApplication.getInstance().getImSdkHelper().onBackgroundMessageReceived(Collections.singletonList(message));
    }

    @Test
    public void theOrderCentreListsEachOrderByItsLastMessage() throws Exception {
        orderMessage("A1", "大神已接单");
        orderMessage("A2", "订单待支付");
        // Order A1 gets a second, later message, so the centre must show two rows, A1 under this
        // title and A2, and drop A1's first title.
        orderMessage("A1", "订单已完成");
        // The fixed wait gives the helper time to handle the three messages before the
        // notification opens the screen.
        app.waitMillis(1000);

        Bundle extras = new Bundle();
        extras.putInt("notify_type", 2002);
        NotificationIntentBuilder.build(app.activity(), null, "订单中心", "你有新的订单消息", null, extras, 7);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        // The notification just built is the newest one the shadow manager holds, so sending the
        // last entry's content intent acts like tapping it.
        all.get(all.size() - 1).contentIntent.send();
        app.waitFor(() -> app.activity() instanceof OrderCenterActivity && app.texts().contains("订单已完成"), 10_000);

        assertEquals(app.describe(), OrderCenterActivity.class, app.activity().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("订单已完成") && texts.contains("订单待支付"));
        // A1's first title must be absent, which proves the row was replaced rather than a second
        // row added.
        assertTrue(texts.toString(), !texts.contains("大神已接单"));
    }
}
