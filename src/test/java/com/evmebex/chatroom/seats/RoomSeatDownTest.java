package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** A seated user in a room entered by link: the seat button steps down, right after another user sat down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatDownTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theSeatButtonStepsDown() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005501");
        SecondClient anna = new SecondClient(server, "+8613800005502", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("seat0").allow();
        app.waitFor(ChatRoomManager::isOnSeat, 5_000);
        app.waitMillis(3500); // a user who just changed seats waits 3 seconds before the next change
        assertEquals("下麦", ((TextView) app.find("new_ibSeat")).getText().toString());
        // Anna sits down: the room's seats refresh, the user's own seat stays, so stepping down is not held back
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "2");
        app.waitFor(() -> ChatRoomManager.getInstance().isSeatedUser(String.valueOf(anna.user.id)), 5_000);
        app.tap("new_ibSeat");
        app.waitFor(() -> !ChatRoomManager.isOnSeat(), 3_000);
        assertEquals(0, anna.seatUser(10001, 1));
        assertFalse(app.describe(), ChatRoomManager.isOnSeat());
    }
}
