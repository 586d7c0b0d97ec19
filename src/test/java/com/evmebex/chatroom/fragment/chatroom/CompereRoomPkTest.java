/*
 * Sets up a PK between compere room 10011, held by the app's user as its owner, and a second room
 * created for another user. The backend's match is called for both rooms, and the other room's
 * owner sends a PK request against 10011. The test waits until that room receives message 9034
 * carrying pk_infos, then checks that the app shows rnFrameLayout. The choreographer is paused
 * before the app enters.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RoomPkEndpoints;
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
import org.robolectric.shadows.ShadowChoreographer;

/** A PK between two compere rooms: matching (9517), matched (9520), both comperes accept, the PK starts (9034) in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CompereRoomPkTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aMatchedRoomsPkStartsOnceBothCompereAccept() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().byId(InRoom.room(10011).ownerId);
        SecondClient bob = new SecondClient(server, "+8613800017401", "Bob");
        // Created with 20, the same template value the compere room test gives room 10011, so both
        // rooms are compere rooms.
        ChatRoomEndpoints.Room other = server.module(ChatRoomEndpoints.class).createRoom(bob.user.id, "鲍勃的主持房", 20);
        // the compere's duration icon blinks forever: frames run only as the test's waits move the clock
        ShadowChoreographer.setPaused(true);
        AppDriver app = InRoom.enter(host, 10011);
        server.module(RoomPkEndpoints.class).match(10011); // the room waits for a rival (9517)
        server.module(RoomPkEndpoints.class).match(other.id);
        // Sent from the other room with 10011 as rival_room_id, pk_type 1 and status 0.
        bob.call("chatroom/pk/request", "pk_type", "1", "room_id", "" + other.id, "rival_room_id", "10011", "status", "0");

        // Watched through the second user's messages for the other room, so the start is checked
        // on the rival's side.
        app.waitFor(() -> bob.messages(other.id).contains("9034"), 10_000);
        // Besides the code 9034, the message must carry a pk_infos field.
        assertTrue(bob.messages(other.id), bob.messages(other.id).contains("\"pk_infos\""));
        // The app's side is checked by rnFrameLayout becoming visible.
        app.waitFor(() -> app.find("rnFrameLayout").getVisibility() == View.VISIBLE, 5_000);
        assertEquals(app.describe(), View.VISIBLE, app.find("rnFrameLayout").getVisibility());
    }
}
