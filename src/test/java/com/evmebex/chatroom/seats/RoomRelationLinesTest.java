/*
 * Builds a room in which three other clients already sit and checks the relation lines the app
 * draws between their seats. All follows and seat applications go through SecondClient requests to
 * the shared backend before the app enters, so the app gets them with its first load of the room.
 * It then polls the ChatRoomFragment until gameRecord is visible and counts its children.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room entered by link where two friends sit: the line of their relation shows between their seats. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomRelationLinesTest {
    // JUnit runs this after every test in the class, even one whose assertions failed.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void twoSeatedFriendsAreJoinedByARelationLine() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005801");
        SecondClient anna = new SecondClient(server, "+8613800005802", "Anna").enter(10001);
        SecondClient bob = new SecondClient(server, "+8613800005803", "Bob").enter(10001);
        SecondClient cy = new SecondClient(server, "+8613800005804", "Cy").enter(10001);
        // Together with the next request, this makes anna and bob follow each other; cy's follow
        // below is one-way.
        anna.call("chatroom/user/follow", "user_id", String.valueOf(bob.user.id));
        bob.call("chatroom/user/follow", "user_id", String.valueOf(anna.user.id));
        cy.call("chatroom/user/follow", "user_id", String.valueOf(anna.user.id)); // Cy follows, not followed back
        // All three seats are filled before InRoom.enter, so none of them reaches the app as a
        // live change.
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1");
        bob.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "2");
        cy.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "3");
        AppDriver app = InRoom.enter(me, 10001);
        ChatRoomFragment room = InRoom.fragment(app);
        // gameRecord is checked for null first because the fragment may not have built it yet, and
        // the lambda would throw otherwise; polling stops after 5000 ms.
        app.waitFor(() -> room.gameRecord != null && room.gameRecord.getVisibility() == View.VISIBLE, 5_000);
        assertNotNull(app.describe(), room.gameRecord);
        assertEquals(View.VISIBLE, room.gameRecord.getVisibility());
        // Of the three pairs on seats 1 to 3, only anna and bob follow each other both ways; anna
        // and cy is one-way, and bob and cy has no follow.
        assertEquals(1, room.gameRecord.getChildCount()); // Anna and Bob; none to Cy
        assertEquals(View.VISIBLE, room.gameRecord.getChildAt(0).getVisibility());
    }
}
