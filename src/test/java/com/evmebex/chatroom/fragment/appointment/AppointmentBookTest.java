/*
 * Sets up room 10005 through a second backend client, which takes seat 1 and sets its booking gift
 * and time. The app's user then enters and books that seat from the seat's appointment button. The
 * test checks that the booking dialog shows the time, that it closes on sending, and that the gift
 * moved balance from the guest and charm to the seated user.
 */
package com.evmebex.chatroom.fragment.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The appointment room (10005): a guest books a seated user with the gift and time that user set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AppointmentBookTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aGuestBooksASeatedUser() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800015511", "Anna").enter(10005);
        // Seat 1 is taken before the app enters, so the first seat view already shows the seated
        // user when the room loads.
        anna.call("chatroom/seat/apply", "room_id", "10005", "seat_id", "1");
        anna.call("chatroom/appointment/bid", "room_id", "10005", "gift_id", "1", "am_id", "2"); // a rose, 30 minutes
        Accounts.User me = server.accounts().create("+8613800015512");
        AppDriver app = InRoom.enter(me, 10005).waitMillis(1000);

        // Clicks the appointment button inside the first seat view, not the seat view itself.
        app.find("seat0").findViewById(R.id.btnAppointment).performClick(); // Anna's seat
        app.waitFor(() -> app.find("tv_send_gift") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("30分钟 去约会")); // the time Anna set
        // Sending closes the dialog, so the wait ends once tv_send_gift can no longer be found.
        app.tap("tv_send_gift").waitFor(() -> app.find("tv_send_gift") == null, 5_000);

        assertTrue(app.describe(), app.find("tv_send_gift") == null);
        // Expects 1000 - 2 = 998 on the guest's balance after the single gift.
        assertEquals(1000L - 2, me.extra.get("balance")); // one rose
        // The seated user's charm must equal the same 2 that left the guest's balance.
        assertEquals(2L, anna.user.extra.get("charm"));
    }
}
