/*
 * Enters a seeded template-5 room as a new user while a second client, logged in as the room's
 * owner, calls room/teamfight/start twice. The first call carries a time of 300 and must make the
 * tpk_timeline view appear reading "未开始". The second call carries no time, and after it the
 * timeline text must change. The member's screen sees both calls only through what the backend
 * sends it, so each step waits up to 10 s.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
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

/**
 * A team fight reaches each member of the room: the owner's client sets it up in a plain room (mode 98, 9008), a member's
 * room enters the team-fight room; he starts it (9611) and the member's room shows it run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TeamFightCommandTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aFightTheOwnerStartsRunsInAMembersRoom() {
        BackendServer server = LoggedInStart.server();
        long roomId = ChatRoomEndpoints.seededRoom(5);
        SecondClient owner = new SecondClient(server, server.accounts().byId(InRoom.room(roomId).ownerId));
        Accounts.User me = server.accounts().create("+8613800096111");
        AppDriver app = InRoom.enter(me, roomId);
        // With a time parameter the call only sets the fight up, which the "未开始" check below
        // expects.
        owner.call("room/teamfight/start", "room_id", String.valueOf(roomId), "time", "300"); // set up
        app.waitFor(() -> app.find("tpk_timeline") != null, 10_000);
        assertEquals(app.describe(), "未开始", timeline(app));

        // The same path without time starts the fight. The timeline text moving away from "未开始" is
        // taken as the fight running.
        owner.call("room/teamfight/start", "room_id", String.valueOf(roomId)); // and started
        app.waitFor(() -> !"未开始".equals(timeline(app)), 10_000);
        assertNotEquals(app.describe(), "未开始", timeline(app)); // its time runs down
    }

    // Casts whatever find returns: a null throws NullPointerException, and a view that is not a
    // TextView throws ClassCastException. The test calls it only after the view has been seen.
    private static String timeline(AppDriver app) {
        return ((TextView) app.find("tpk_timeline")).getText().toString();
    }
}
