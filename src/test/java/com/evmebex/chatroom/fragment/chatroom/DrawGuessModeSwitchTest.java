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

/**
 * The owner of the plain room 10001 picks 你画我猜 from its games menu and confirms the switch: the
 * room becomes a draw-and-guess room on the backend, every member is told, and the screen turns into
 * the draw-and-guess room with its play menu; the game's join shows no raw command line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class DrawGuessModeSwitchTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerSwitchesAPlainRoomToDrawAndGuess() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(10001);
        AppDriver app = InRoom.enter(server.accounts().byId(room.ownerId), room.id);
        app.waitMillis(1000).tap("ibToolMenu").waitFor(() -> app.texts().contains("游戏"), 5_000);
        app.waitMillis(700).tap("游戏").waitFor(() -> app.texts().contains("你画我猜"), 5_000);
        app.waitMillis(700).tap("你画我猜").waitFor(() -> app.texts().contains("确定"), 5_000);
        app.tap("确定").waitFor(() -> InRoom.fragment(app) instanceof ChatRoom4PlayFragment
                && app.find("ibPlayMenu") != null && app.find("ibPlayMenu").isShown(), 10_000);
        app.waitMillis(2000);

        assertEquals(12, room.template);
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4PlayFragment && app.find("ibPlayMenu").isShown());
        assertTrue(app.describe(), app.texts().stream().noneMatch(t -> t.startsWith("game:")));
    }
}
