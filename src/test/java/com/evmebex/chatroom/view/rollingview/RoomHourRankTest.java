/*
 * Resets the double-click check, then has a second account send gift 66 in room 10002 and gift 1
 * in room 10001 before the user enters 10001. The room's title must show place 2 on the hour rank.
 * Tapping it must list two rooms with 10002 first, and tapping that room's title must enter it.
 * giftFromAnna sends each gift through a second client that enters the given room first.
 */
package com.evmebex.chatroom.view.rollingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The hour rank, computed by the backend from the gifts sent in the rooms this hour. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomHourRankTest {
    // A fresh backend from LoggedInStart for each test.
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() {
        // Calls DoubleClickCheck's static reset by reflection before each test, so the test's taps
        // start from a reset state.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800007101");
    }

    @After
    public void end() {
        LoggedInStart.end();
    }

    /** Another user, in the room, sends the host a gift (as her own phone would). */
    private void giftFromAnna(Accounts.User anna, long room, long giftId) throws Exception {
        // Enters the room first, then sends one gift to that room's owner.
        new SecondClient(server, anna).enter(room).call("chatroom/gift/send", "room_id", String.valueOf(room), "gift_id", String.valueOf(giftId),
                "num", "1", "to_user_ids", String.valueOf(InRoom.room(room).ownerId));
    }

    @Test
    public void theHourRankPlacesTheRoomAndJumpsToAnother() throws Exception {
        Accounts.User anna = server.accounts().create("+8613800007102");
        // The test expects 10002, with gift 66, to rank above 10001, with gift 1, so 10001 reads
        // as place 2.
        giftFromAnna(anna, 10002, 66);
        giftFromAnna(anna, 10001, 1);
        AppDriver app = InRoom.enter(me, 10001);
        // Polls the exact title text until the rank arrives.
        app.waitFor(() -> "小时榜 第2名".equals(((TextView) app.find("hourrank_title_desc")).getText().toString()), 8_000);
        assertTrue(app.describe(), app.texts().contains("小时榜 第2名"));
        // Opens the hour-rank list from the title.
        app.tap("hourrank_title_layout");
        RecyclerView list = (RecyclerView) app.find("hourrank_list_view");
        app.waitFor(() -> app.findText(InRoom.room(10002).title) != null, 5_000);
        // Two entries: the two rooms that received gifts here.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 must have a view holder, which only exists once the list has been laid out.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row must carry room 10002's title.
        assertEquals(InRoom.room(10002).title, ((TextView) first.findViewById(com.evmebex.chatroom.R.id.hr_username)).getText().toString());
        app.tap(InRoom.room(10002).title);
        // Switching rooms gets the longer 15-second wait.
        app.waitFor(() -> InRoom.isIn(app, 10002), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
    }
}
