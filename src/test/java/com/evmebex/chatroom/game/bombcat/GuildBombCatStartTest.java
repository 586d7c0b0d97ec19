/*
 * The owner taps the start button, and the test waits until the server records him as prepared;
 * the second client then readies by HTTP, and the test waits for both the game socket to report a
 * running game and the table layout to show. It then checks the server's state for the owner, that
 * the ready layout gave way to the table, and that he holds five cards.
 */
package com.evmebex.chatroom.game.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BombCatFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameCatFragment;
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

import app.core.chatroom.game.GameSocketManager;

/**
 * The owner of the guild bomb-cat room (10016) starts a game of his own (the custom game): he is
 * ready, and once Anna is ready too the game starts and his screen turns to the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatStartTest {
    private static final long ROOM = 10016;
    // Gamer states as BombCatEndpoints reports them: PREPARED after readying, PLAYING once the
    // game runs.
    private static final int PREPARED = 2, PLAYING = 3;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnersGameStartsOnceAnotherPlayerIsReady() {
        BackendServer server = LoggedInStart.server();
        BombCatEndpoints games = server.module(BombCatEndpoints.class);
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800016203", "Anna").enter(ROOM);
        AppDriver app = InRoom.enter(owner, ROOM);
        GameCatFragment game = (GameCatFragment) ((ChatRoom4BombCatFragment) InRoom.fragment(app)).gameFragment;
        // A fixed 4.5 s pause lets the room screen come up before the start button is tapped.
        app.waitMillis(4500).tap("btn_start_game").waitFor(() -> games.gamerState(ROOM, owner.id) == PREPARED, 5_000);
        assertEquals("the owner is ready", PREPARED, games.gamerState(ROOM, owner.id));

        // The second player's ready, with type 1; with both players ready the server is expected
        // to start the game.
        anna.call("cat/game/prepare", "room_id", "" + ROOM, "type", "1");
        // Both conditions are needed: the socket can report the game running before the fragment
        // switches to its table layout.
        app.waitFor(() -> GameSocketManager.getInstance().isGameRunning() && game.gamingLayout.getVisibility() == View.VISIBLE, 5_000);

        assertEquals(PLAYING, games.gamerState(ROOM, owner.id));
        assertTrue(app.describe(), game.gamingLayout.getVisibility() == View.VISIBLE && game.readyLayout.getVisibility() == View.GONE);
        // Five cards is the hand the server deals the owner when the game starts.
        assertEquals(5, games.handTypes(ROOM, owner.id).size());
    }
}
