/*
 * Checks that the owner of a seeded template-18 room can move the meeting to step 2 once the
 * client has put him on a seat. The test waits on ChatRoomManager's seat state before it taps
 * "meet_step_2". It then reads procedure straight from the backend's room object and expects 2.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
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

import app.core.chatroom.manager.ChatRoomManager;

/** The meet room's owner, on its host seat, moves the meeting to its next step (心动选择). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MeetRoomTest {
    // Runs after each test, even a failing one, and ends what LoggedInStart.server() began.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerOnTheHostSeatStartsTheHeartChoice() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(ChatRoomEndpoints.seededRoom(18));
        // The wait ends once ChatRoomManager reports the client on a seat, or after 10 s; if the
        // seat was not taken in time, the assertion below carries the screen's description.
        AppDriver app = InRoom.enter(server.accounts().byId(room.ownerId), room.id).waitFor(ChatRoomManager::isOnSeat, 10_000);
        assertTrue(app.describe(), ChatRoomManager.isOnSeat());
        // One second passes before the tap. The wait then polls the backend's own room object
        // until its procedure field turns 2, or gives up after 5 s.
        app.waitMillis(1000).tap("meet_step_2").waitFor(() -> room.procedure == 2, 5_000);
        assertEquals(2, room.procedure);
    }
}
