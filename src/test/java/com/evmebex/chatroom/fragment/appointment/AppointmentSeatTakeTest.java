/*
 * Enters the appointment room 10005 as a new user, clicks the avatar in the first seat view, and
 * allows what the driver follows from that click. It then polls the app's ChatRoomManager until
 * the user has a seat, and checks which seat number it is.
 */
package com.evmebex.chatroom.fragment.appointment;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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

/**
 * The appointment room (10005): a guest taps a free seat and takes it. Its seats answer taps on their
 * avatars (SeatsLayout4Appointment), not on the whole seat view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AppointmentSeatTakeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aGuestTakesAFreeSeat() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800015521");
        // Waits 4500 ms before tapping so that the room's seat views are laid out.
        AppDriver app = InRoom.enter(me, 10005).waitMillis(4500);

        app.find("seat0").findViewById(R.id.iv_civAvatar).performClick(); // seat 1, free
        app.follow().allow();
        // Polls the app's own seat state rather than the server, so the seat must have reached
        // ChatRoomManager.
        app.waitFor(() -> ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(me.id)) != null, 5_000);

        // The first seat view, seat0, maps to seat number 1.
        assertEquals(1, ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(me.id)).getSeatNum());
    }
}
