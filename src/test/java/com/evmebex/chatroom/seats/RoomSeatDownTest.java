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

/** A seated user in a room entered by link: the seat button steps down. */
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
        RoomSeatClickTest.grantMic(app);
        app.tap("seat0");
        app.waitFor(ChatRoomManager::isOnSeat, 5_000);
        app.waitMillis(3500); // seat requests wait 3 seconds after the seats last changed
        assertEquals("下麦", ((TextView) app.find("new_ibSeat")).getText().toString());
        // a seat request within 3 s of the room's last seat refresh is refused with a toast: the user taps again
        for (int tap = 0; tap < 3 && ChatRoomManager.isOnSeat(); tap++) {
            app.tap("new_ibSeat");
            app.waitFor(() -> !ChatRoomManager.isOnSeat() && anna.seatUser(10001, 1) == 0, 3_500);
        }
        assertEquals(0, anna.seatUser(10001, 1));
        assertFalse(app.describe(), ChatRoomManager.isOnSeat());
    }
}
