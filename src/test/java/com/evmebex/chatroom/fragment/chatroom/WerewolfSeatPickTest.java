/*
 * Checks that joining the werewolf game from its table, not from a seat, still seats the user on
 * the server. The test taps the join text and answers the prompt. It then waits until the user
 * shows up in the room's seat list from infoOf and expects seat 1. seatOf reads the seat number
 * from that same list.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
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

import java.util.List;
import java.util.Map;

/**
 * In the werewolf room (10018) a user joins the game from its table: the game picks its first free
 * seat and the room takes it for him, though the room's seats were drawn (and their layout handed its
 * seated users' seats over) before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WerewolfSeatPickTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theGamesJoinTakesAFreeSeat() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800019701");
        AppDriver app = InRoom.enter(me, 10018);
        app.waitFor(() -> app.findText("上麦即可加入游戏") != null, 5_000);
        // Tapping the join text instead of a seat leaves the choice of seat to the game.
        app.waitMillis(1000).tap("上麦即可加入游戏").allow();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The wait accepts any seat, since seatOf is -1 only while the user is unseated; the
        // assertion then pins the seat to 1.
        app.waitFor(() -> seatOf(rooms.infoOf(server, InRoom.room(10018), 0), me.id) >= 0, 8_000);

        assertTrue(app.describe(), seatOf(rooms.infoOf(server, InRoom.room(10018), 0), me.id) == 1);
    }

    // Returns the seat_num of the user's entry, read through Number so any integer type fits, or
    // -1 when no entry matches; the u_id match needs Long values.
    private static int seatOf(Map<String, Object> info, long userId) {
        for (Object seat : (List<?>) info.get("seats")) {
            if (Long.valueOf(userId).equals(((Map<?, ?>) seat).get("u_id"))) return ((Number) ((Map<?, ?>) seat).get("seat_num")).intValue();
        }
        return -1;
    }
}
