/*
 * The test starts the servers and the app with a saved login and waits for the IM login. It then
 * has the server push a system message to the user and checks the notification that results. The
 * notification count is taken before the push, so notifications that already exist do not matter,
 * and the last one in the list is examined. That notification's content intent must open
 * MainActivity and carry the notice's extras, parsed from their JSON string, as a Bundle.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A notice the server pushes over IM (a notification command, 401) becomes a system notification
 * whose tap carries its extras to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ImNoticeTest {

    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        // The printing handler set in the test must not remain for later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aPushedNoticeBecomesASystemNotification() {
        // Uncaught exceptions on any thread are only printed, so a thread that dies during start
        // does not end the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800003121");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The push is sent only after the app is on MainActivity and logged in on IM.
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before the push, so the check below counts only notifications the
        // push caused.
        int before = shadowOf(nm).getAllNotifications().size();
        // The extras value is a JSON object written as a string inside the content JSON, hence the
        // escaped quotes; the app must parse it a second time to reach notify_type.
        im.sendSystem(user.id, 9, 401, "401",
                "{\"title\":\"实名认证\",\"content\":\"你的实名认证已通过\",\"extras\":\"{\\\"notify_type\\\":1001}\"}");
        app.waitFor(() -> shadowOf(nm).getAllNotifications().size() > before, 5_000);
        assertEquals(before + 1, shadowOf(nm).getAllNotifications().size());
        // The last notification in the list is taken as the one the push created.
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
        assertEquals("实名认证", shadowOf(n).getContentTitle().toString());
        assertEquals("你的实名认证已通过", shadowOf(n).getContentText().toString());

        // Robolectric's PendingIntent shadow returns the Intent that tapping the notification
        // would fire.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Bundle bundle = tap.getBundleExtra("notification_bundle");
        assertNotNull(tap.toString(), bundle);
        // notify_type must arrive as an int in the bundle, parsed from the extras string.
        assertEquals(1001, bundle.getInt("notify_type"));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
