/*
 * In the ten-seat room 10002, checks that tapping the free boss seat seats the app user there. The
 * backend, read through a second client in the room, puts him on seat 1, and the boss seat's view
 * carries his id. boss reads the seat data from the SeatView4Boss found by id.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.widgets.SeatView4Boss;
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

/** The ten-seat room entered by link: a tap on its free boss seat seats the user there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBossSeatTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theFreeBossSeatTappedIsTaken() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005981");
        SecondClient anna = new SecondClient(server, "+8613800005982", "Anna").enter(10002);
        AppDriver app = InRoom.enter(me, 10002);
        app.waitMillis(4500).tap("seatBoss").allow();
        // The view's data can be null before the seat is bound, so the poll checks for null before
        // comparing the guest with the user.
        app.waitFor(() -> boss(app) != null && boss(app).getGuest() == me.id, 8_000);
        assertEquals(1, anna.seatOf(10002, me.id)); // the room's boss seat
        assertEquals(me.id, boss(app).getGuest());
        assertEquals(2, boss(app).getType());
        // isOnSeat reflects the app's own state and is checked separately from the backend seat
        // above.
        assertTrue(app.describe(), ChatRoomManager.isOnSeat());
    }

    /** What the boss seat's view shows. */
    private static Seat boss(AppDriver app) {
        // getData can return null, which the wait above allows for.
        return ((SeatView4Boss) app.find("seatBoss")).getData();
    }
}
