/*
 * Checks the pairing animation and relation line that appear when a user sits down next to a
 * seated mutual friend while the app is in the room. The follows and anna's seat are set through
 * SecondClient before the app enters, and bob's seat is applied only afterwards. The test then
 * polls the fragment until relationAnimationView exists and gameRecord has one child. It reads the
 * two names from that view with the name helper.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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

/** In a room entered by link, a friend of a seated user sits down: their pairing plays and a line joins their seats. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomRelationPairTest {
    // JUnit runs this after every test in the class, even one whose assertions failed.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aFriendSittingDownPairsWithTheSeatedUser() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005971");
        SecondClient anna = new SecondClient(server, "+8613800005972", "Anna").enter(10001);
        SecondClient bob = new SecondClient(server, "+8613800005973", "Bob").enter(10001);
        // These two follows make the pair mutual, which the line and the pairing depend on.
        anna.call("chatroom/user/follow", "user_id", String.valueOf(bob.user.id));
        bob.call("chatroom/user/follow", "user_id", String.valueOf(anna.user.id));
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1");
        // The app enters with only anna seated, so bob's later seat is the change it has to react
        // to.
        AppDriver app = InRoom.enter(me, 10001);
        ChatRoomFragment room = InRoom.fragment(app);
        // A fixed 3000 ms pause lets the room finish loading before bob's application, so his seat
        // arrives as an update and not with the initial seats.
        app.waitMillis(3000);
        bob.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "2"); // Bob sits down next to Anna
        // All three conditions are polled together for up to 8000 ms because the animation view
        // and the line need not appear at the same moment.
        app.waitFor(() -> room.relationAnimationView != null && room.gameRecord != null
                && room.gameRecord.getChildCount() == 1, 8_000);
        // The user who was already seated is expected on the left and the newcomer on the right.
        assertEquals("Anna", name(room, R.id.tv_left_user));
        assertEquals("Bob", name(room, R.id.tv_right_user));
        assertEquals(1, room.gameRecord.getChildCount());
        assertEquals(View.VISIBLE, room.gameRecord.getVisibility());
    }

    // Fails with a NullPointerException if the id is absent from the animation view, and with a
    // ClassCastException if it is not a TextView.
    private static String name(ChatRoomFragment room, int id) {
        return ((TextView) room.relationAnimationView.findViewById(id)).getText().toString();
    }
}
