/*
 * Robolectric tests that post notifications through the app's own builders, fire their content
 * intents as a tap would, and check which screen ends up on top. Each test first calls
 * startLoggedIn, which creates two server accounts, saves the first as logged in and starts the
 * app on MainActivity; the second account is the sender that the chat notification points at.
 * latestNotification reads the shadow NotificationManager, so only the last posted notification is
 * used. The receiver test calls NotificationReceiver.onReceive directly and compares the started
 * intents with and without a running process list.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.model.NotificationReceiver;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.message.activity.SysMessagesActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import core.app.main.im.notify.NotificationIntentBuilder;
import core.app.main.router.NotificationRouter;

/**
 * A tapped notification opens the main screen with its "notification_bundle", which routes it by
 * "notify_type" to its screen; NotificationReceiver starts the main screen when the app is not running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainNotificationTest {
    // Set only by startLoggedIn, so every test must call it before touching the app.
    private AppDriver app;
    // The second account; its id is what the chat notification carries and what the opened chat
    // must target.
    private Accounts.User other;

    private void startLoggedIn() {
        // The login must be saved before start, otherwise the app would not open on MainActivity
        // and the assertion below fails with the driver's description.
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002341");
        other = server.accounts().create("+8613800002342");
        // A nickname on the sender's account, matching the title the chat notification is built
        // with.
        other.nickname = "小雨";
        LoggedInStart.saveLogin(user);
        app = LoggedInStart.start();
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @After
    public void end() {
        LoggedInStart.end();
    }

    // Returns null when nothing was posted; otherwise it takes the last element of the list as the
    // newest notification.
    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void aSystemNoticeNotificationOpensTheSystemMessages() throws Exception {
        startLoggedIn();
        // The router gets the push payload as a JSON string; notify_type 1001 is the type this
        // test expects to open the system messages, and the other arguments are passed as they
        // stand.
        NotificationRouter.buildIntent(app.activity(), null,
                "{\"notify_type\":1001,\"title\":\"系统通知\",\"content\":\"欢迎来到这里\"}", true, "n-1");
        Notification n = latestNotification();
        assertNotNull("posted", n);

        // The screen change after send happens asynchronously, hence waitFor with a 10 s limit and
        // a separate assertion that reports the driver's state on failure.
        n.contentIntent.send();
        app.waitFor(() -> app.activity() instanceof SysMessagesActivity, 10_000);
        assertEquals(app.describe(), SysMessagesActivity.class, app.activity().getClass());
    }

    @Test
    public void aPrivateMessageNotificationOpensTheChatWithItsSender() throws Exception {
        startLoggedIn();
        Bundle extras = new Bundle();
        extras.putInt("notify_type", 10004);
        // The sender id goes in as text and must come out unchanged as ChatTarget, e.g. an id of 7
        // goes in as "7" and the chat's intent must hold "7".
        extras.putString("chat_notify_user_id", String.valueOf(other.id));
        // Posts the notification with the sender's nickname as title and the message text as
        // content; the extras bundle is what the tap delivers to the main screen.
        NotificationIntentBuilder.build(app.activity(), null, "小雨", "在吗", null, extras, 3);

        latestNotification().contentIntent.send();
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 10_000);
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
        assertEquals(String.valueOf(other.id), app.activity().getIntent().getStringExtra("ChatTarget"));
    }

    @Test
    public void theReceiverStartsTheMainScreenOnlyWhenTheAppIsNotRunning() {
        startLoggedIn();
        Application context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putInt("notify_type", 1001);
        Intent tap = new Intent(context, NotificationReceiver.class).putExtra("notification_bundle", bundle);

        new NotificationReceiver().onReceive(context, tap);
        // peekNextStartedActivity is null when no activity start was recorded, so a running app
        // must get no new screen from the receiver.
        assertNull("running: left to the screens", Shadows.shadowOf(context).peekNextStartedActivity());

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The second call differs from the first only in this empty process list, so the
        // receiver's running check must depend on it.
        Shadows.shadowOf(am).setProcesses(Collections.emptyList());
        new NotificationReceiver().onReceive(context, tap);
        Intent started = Shadows.shadowOf(context).peekNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The bundle is forwarded as it came: notify_type 1001 in the tap, 1001 in the started
        // MainActivity intent.
        assertEquals(1001, started.getBundleExtra("notification_bundle").getInt("notify_type"));
    }
}
