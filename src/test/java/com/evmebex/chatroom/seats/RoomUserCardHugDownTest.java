/*
 * Has the owner's app hug a seated user down by calling the React Native bridge action directly,
 * as the user card page would. anna applies for a seat after the app is in the room. The test
 * waits until ChatRoomManager lists her as seated, reads her real seat from the backend and passes
 * it in setRoomHugMic with hug false. It then checks the backend, the client's seated list and the
 * value handed to the promise.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.core.chatroom.manager.ChatRoomManager;

/** The owner hugs a seated user down from his user card (a React Native page: react2native setRoomHugMic). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomUserCardHugDownTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theUserCardHugsASeatedUserDown() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800005951", "Anna").enter(10001);
        AppDriver app = InRoom.enter(owner, 10001);
        // The seat is applied after the app entered, so the app learns of it as a live update
        // before the hug.
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "2");
        app.waitFor(() -> ChatRoomManager.getInstance().isSeatedUser(String.valueOf(anna.user.id)), 5_000);
        // The seat is read back from the backend and not assumed to be 2, so the request names the
        // seat she actually holds.
        int seat = anna.seatOf(10001, anna.user.id);
        // Resolve stores its first argument, or "" when there is none, and reject stores
        // "rejected". Either way the final assertion shows what came back.
        AtomicReference<Object> answer = new AtomicReference<>();
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"setRoomHugMic\","
                + "\"params\":{\"hug\":false,\"roomId\":\"10001\",\"userId\":\"" + anna.user.id + "\",\"seatId\":\""
                + seat + "\"}}", new PromiseImpl(args -> answer.set(args.length > 0 ? args[0] : ""),
                args -> answer.set("rejected")));
        // Polls the client's seated list, which changes only once the hug down has reached the
        // app.
        app.waitFor(() -> !ChatRoomManager.getInstance().isSeatedUser(String.valueOf(anna.user.id)), 5_000);
        assertEquals(-1, anna.seatOf(10001, anna.user.id));
        assertFalse(app.describe(), ChatRoomManager.getInstance().isSeatedUser(String.valueOf(anna.user.id)));
        // the card's page hears that the hug went through
        assertEquals("1", answer.get());
    }
}
