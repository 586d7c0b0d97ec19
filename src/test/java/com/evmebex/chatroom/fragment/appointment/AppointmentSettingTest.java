/*
 * Seats the app's user in room 10005 through a backend request made with the same account, then
 * works the UI. It opens the tools menu, picks the 预约 item, chooses the second time entry and taps
 * tv_bidding. The test then reads the user's Seat from ChatRoomManager through mySeat to check the
 * duration and gift that were saved. text() searches dialog views depth-first for a label by
 * prefix, since the dialog's views have no ids to find them by.
 */
package com.evmebex.chatroom.fragment.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

import app.core.chatroom.manager.ChatRoomManager;

/** The appointment room (template 7, room 10005): a seated user sets, from the tools menu, the time and gift that book them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AppointmentSettingTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aSeatedUserSetsTheTimeAndGiftOfTheirSeat() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800015501");
        AppDriver app = InRoom.enter(me, 10005).waitMillis(1000);
        // The SecondClient is built on the app's own account, so this request seats the app's user
        // without using the UI; the wait below lets the app's seat list catch up.
        new SecondClient(server, me).call("chatroom/seat/apply", "room_id", "10005", "seat_id", "1"); // on seat 1
        app.waitFor(() -> ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(me.id)) != null, 5_000);

        app.tap("ibTopMore").waitFor(() -> app.dialog() != null && text(app.dialog().getWindow().getDecorView(), "预约") != null, 5_000);
        // Matching is by prefix, so any label beginning with 预约 is found. The click goes to the
        // ancestor that is a direct child of the RecyclerView, the list's row, found by climbing
        // parents from the label.
        View item = text(app.dialog().getWindow().getDecorView(), "预约");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // Waits until the gift list has at least one child, not only until the dialog is shown, so
        // the time and gift lists are filled before an entry is picked.
        app.waitFor(() -> app.find("tv_bidding") != null && ((RecyclerView) app.find("rv_gift")).getChildCount() > 0, 5_000);
        ((RecyclerView) app.find("rv_am_time")).getChildAt(1).performClick(); // 30分钟
        app.tap("tv_bidding");
        // Done when the dialog has closed and the seat reports duration 2, the value the second
        // time entry gives.
        app.waitFor(() -> app.find("tv_bidding") == null && mySeat(me).getAppointmentDuration() == 2, 6_000);

        assertTrue(app.describe(), app.find("tv_bidding") == null);
        assertEquals(2, mySeat(me).getAppointmentDuration());
        // Any positive gift id passes: the test picks no gift itself, only checks that one was
        // saved.
        assertTrue(mySeat(me).getAppointmentGiftId() > 0);
    }

    private static Seat mySeat(Accounts.User me) {
        // Returns null while the user holds no seat, so callers use it only after the seat wait
        // above.
        return ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(me.id));
    }

    static TextView text(View v, String start) {
        // Depth-first in pre-order: a view is tested before its children, and the first match in
        // child order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) return (TextView) v;
        // The instanceof test sits in the loop condition, so a plain view that is not a ViewGroup
        // skips the loop and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = text(((ViewGroup) v).getChildAt(i), start);
            if (f != null) return f;
        }
        return null;
    }
}
