/*
 * Checks, under Robolectric with the React Native bridge's native map and array classes shadowed,
 * that a red packet sent through the backend by a second client reaches the app's copy of room
 * 10001 as its red-packet line. The second client enters before the app does, so the packet is
 * sent while both are in the room. LoggedInStart.end() runs after each case to undo what
 * LoggedInStart.server() set up.
 */
package com.evmebex.chatroom.message;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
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

/** A red packet another member sends in the room reaches each member's room as its red-packet line (the packet to grab). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomRedPacketLineTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aMembersRedPacketShowsInTheRoom() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800096121", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800096123"), 10001);
        // The backend call takes its parameters as alternating name and value strings. The
        // packet's amount, count and wish are only settings here: the test checks nothing but the
        // line's text.
        anna.call("chatroom/red_package/send", "room_id", "10001", "dog_food", "100", "number", "2", "desc", "恭喜发财");
        // The line arrives asynchronously, so the app is polled for up to ten seconds. The
        // assertion after the wait repeats the check with app.describe() as its failure message.
        app.waitFor(() -> app.texts().contains("Anna 发了一个红包，快去抢吧"), 10_000);
        assertTrue(app.describe(), app.texts().contains("Anna 发了一个红包，快去抢吧"));
    }
}
