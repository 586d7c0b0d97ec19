/*
 * Posts the notification through NotificationIntentBuilder with the extras a push would carry. It
 * then sends the content intent of the last posted notification and waits until the app is in room
 * 10002. The backend's member list is also checked, so the join is shown to have reached the
 * server.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.List;

import core.app.main.im.notify.NotificationIntentBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Entering a room from the app's own entries (the "followed user is in a room" notification). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomEntryElsewhereTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theFollowedUsersRoomNotificationEntersTheRoom() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005021");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        Bundle extras = new Bundle();
        // The extras carry the kind of notification and the room. The room id and room type are
        // put as longs.
        extras.putInt("notify_type", 9001);
        extras.putLong("TYPE_CHAT_ROOM_ID", 10002L);
        extras.putLong("TYPE_CHAT_ROOM_TYPE", 1L);
        NotificationIntentBuilder.build(app.activity(), null, "房主小美", "正在十人交友厅", null, extras, 3);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last one posted is taken, since the started app may have posted others before it.
        List<Notification> posted = Shadows.shadowOf(nm).getAllNotifications();
        // Sending the content PendingIntent does what a tap on the notification does.
        posted.get(posted.size() - 1).contentIntent.send();
        app.waitFor(() -> InRoom.isIn(app, 10002), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        assertTrue(rooms.membersOf(rooms.room(10002)).contains(me.id));
    }
}
