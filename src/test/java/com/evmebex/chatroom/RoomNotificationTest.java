/*
 * Checks the foreground notification VoiceService posts while a room's voice runs. The user enters
 * room 10001 and waits for the service to report joined. The room is then collapsed so another
 * activity is in front. The last foreground notification, read through Robolectric's service
 * shadow, has its content intent fired, and that must bring the app back into room 10001.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's voice runs on with an ongoing notification; tapping it returns to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomNotificationTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOngoingVoiceNotificationLeadsBackToTheRoom() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012005");
        AppDriver app = InRoom.enter(me, 10001);
        VoiceService service = InRoom.voiceService(app);
        // The notification is inspected only after joined turns true, when the voice is running.
        app.waitFor(() -> service.joined, 10_000);
        // Collapsing takes the room screen away, so the notification becomes the only route back
        // that is tested.
        app.tap("ibCollapse");
        app.waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 5_000);
        assertFalse(app.activity() instanceof ChatRoomActivity);

        // the service's foreground notification, shown while the voice runs
        assertFalse(shadowOf(service).isForegroundStopped());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertNotNull(ongoing);
        // send fires the PendingIntent as a tap on the notification would. It throws if the intent
        // was cancelled, which is why the test declares Exception.
        ongoing.contentIntent.send();
        app.waitFor(() -> InRoom.isIn(app, 10001), 10_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10001));
    }
}
