/*
 * A second client acts as the room's owner, while the app is in the room by link as another user.
 * The owner's lock call with status 1 must make the encrypt icon visible, and status 0 must hide
 * it again. Each change must happen within ten seconds with no action in the app, so it can only
 * reach the app from the server.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner locks and unlocks a topic room; a visitor in it sees the lock come and go. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomLockPushTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aVisitorSeesTheOwnerLockAndUnlockTheRoom() {
        BackendServer server = LoggedInStart.server();
        // The owner is a SecondClient, so its calls come from outside the app under test, and its
        // user id owns the room.
        SecondClient owner = new SecondClient(server, "+8613800009341", "房主");
        Accounts.User me = server.accounts().create("+8613800009342");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(owner.user.id, "话题房", "聊聊", 5);
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The wait needs the icon to exist; an unlocked room keeps it GONE rather than absent.
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("iv_room_encrypt") != null, 15_000);
        assertEquals(app.describe(), View.GONE, app.find("iv_room_encrypt").getVisibility());

        // Status 1 locks the room, as the visibility that follows shows; status 0 below unlocks
        // it.
        owner.call("chatroom/person/lock", "room_id", String.valueOf(room.id), "status", "1");
        app.waitFor(() -> app.find("iv_room_encrypt").getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.VISIBLE, app.find("iv_room_encrypt").getVisibility());

        owner.call("chatroom/person/lock", "room_id", String.valueOf(room.id), "status", "0");
        app.waitFor(() -> app.find("iv_room_encrypt").getVisibility() == View.GONE, 10_000);
        assertEquals(View.GONE, app.find("iv_room_encrypt").getVisibility());
    }
}
