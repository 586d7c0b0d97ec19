/*
 * Seats the app's user in room 10003 by tapping a seat, then taps that same seat again and steps
 * down through the popup menu it opens. A second client in the room is used only to read the
 * backend's seat list. Each step waits for the backend and ChatRoomManager to agree before moving
 * on. The 3500 ms and 700 ms pauses keep each tap clear of the room's timing guards.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** The play room entered by link: a user taps the seat he sits on, and its menu steps him down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatMenuStepDownTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theMenuOnMyOwnSeatStepsMeDown() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005991");
        // anna enters but never sits; seatOf through her client shows what the backend holds for
        // the app's user.
        SecondClient anna = new SecondClient(server, "+8613800005992", "Anna").enter(10003);
        AppDriver app = InRoom.enter(me, 10003);
        app.waitMillis(4500).tap("seat1").allow();
        // The backend seat and the client's own flag are both polled, so the next tap starts from
        // a settled state.
        app.waitFor(() -> anna.seatOf(10003, me.id) == 1 && ChatRoomManager.isOnSeat(), 5_000);
        assertEquals(app.describe(), 1, anna.seatOf(10003, me.id));
        app.waitMillis(3500); // a user who just changed seats waits 3 seconds before the next change
        app.tap("seat1");
        // This is read right after the tap, so the latest popup is the menu that tap opened.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.waitMillis(700); // a person's second tap, on the menu, comes after the room's double-tap guard
        // item throws an AssertionError if no entry in the menu has that text.
        RoomSeatClickTest.item(menu, "下麦").performClick();
        // seatOf returns -1 when no seat in the room lists the user.
        app.waitFor(() -> anna.seatOf(10003, me.id) == -1 && !ChatRoomManager.isOnSeat(), 5_000);
        assertEquals(-1, anna.seatOf(10003, me.id));
        assertFalse(ChatRoomManager.isOnSeat());
    }
}
