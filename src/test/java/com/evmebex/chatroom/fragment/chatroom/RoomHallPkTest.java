/*
 * Starts a hall PK between rooms 10001 and 10002 on the test backend, then has a second client
 * send one gift 20 to room 10001's owner. A new user then enters 10001, and the test waits for the
 * PK progress view to become VISIBLE. The text check finds "战况" and expects this room's title just
 * before it. After it come the other room's title and the two point counts.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

/** A room in a hall PK with another room shows the PK's progress: both rooms and the gifts sent in each since its start. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomHallPkTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRoomShowsThePkWithTheOtherRoomAndItsPoints() {
        BackendServer server = LoggedInStart.server();
        server.module(RoomPkEndpoints.class).startHallPk(10001, 10002, 60_000, 10);
        SecondClient anna = new SecondClient(server, "+8613800017502", "Anna");
        // The gift goes out before the user enters, so the points are already on the backend when
        // the room loads.
        anna.enter(10001).call("chatroom/gift/send", "room_id", "10001", "gift_id", "20", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10001).ownerId));
        Accounts.User me = server.accounts().create("+8613800017501");
        AppDriver app = InRoom.enter(me, 10001);

        app.waitFor(() -> app.find("chatRoomPkProgress") != null && app.find("chatRoomPkProgress").getVisibility() == View.VISIBLE, 8_000);
        assertEquals(app.describe(), View.VISIBLE, app.find("chatRoomPkProgress").getVisibility());
        // the rooms, then the points: the 21 of Anna's gift (gift 20) in this room, none in the other
        java.util.List<String> texts = app.texts();
        // indexOf gives -1 when "战况" is absent, and subList(-2, 3) then throws, so a missing label
        // fails here. The list must also hold four entries after the label.
        int at = texts.indexOf("战况");
        // Example: with "战况" at index 5, subList(4, 9) takes indexes 4 to 8. That covers this
        // room's title, the label, the other room's title, "21" and "0".
        assertEquals(texts.toString(), java.util.Arrays.asList(InRoom.room(10001).title, "战况", InRoom.room(10002).title, "21", "0"),
                texts.subList(at - 1, at + 4));
    }
}
