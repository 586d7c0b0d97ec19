/*
 * Enters the werewolf room by its link as a new user and checks the game view the room fragment
 * hosts in gameContainer. The seat tests tap seat 1 and answer the prompt with allow(). They then
 * wait until both the server's seat list and the game helper show the user, and press the game's
 * two buttons to start a round. The server side is read through ChatRoomEndpoints.infoOf, whose
 * seats entries are maps carrying a u_id.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import app.core.chatroom.manager.ChatRoomPanelManager;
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

import java.util.List;
import java.util.Map;

/** The werewolf room (10018, template 202) entered by its link: the SUD game's view takes its place in the room and shows its table. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WerewolfRoomTest {
    // Ends the session LoggedInStart set up, after every test.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aWerewolfRoomLoadsItsGame() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016102");
        AppDriver app = InRoom.enter(me, 10018);
        // The cast on the next line relies on this check that the room opened as the werewolf
        // fragment.
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4WolfFragment);
        ChatRoom4WolfFragment room = (ChatRoom4WolfFragment) InRoom.fragment(app);
        // The game view is added after the room shows, so the test waits up to five seconds for
        // gameContainer to get a child.
        app.waitFor(() -> room.gameContainer.getChildCount() > 0, 5_000);

        assertTrue(app.describe(), room.gameContainer.getChildCount() > 0 && room.gameContainer.isShown());
    }

    /** A user who takes a seat joins the game's table; he gets ready in the game and, its captain, starts a round he may speak in. */
    @Test
    public void aSeatedUserJoinsTheGameAndStartsARound() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016103");
        AppDriver app = InRoom.enter(me, 10018);
        ChatRoom4WolfFragment room = (ChatRoom4WolfFragment) InRoom.fragment(app);
        app.waitFor(() -> app.findText("上麦即可加入游戏") != null, 5_000);
        app.waitMillis(700).tap("seat1").allow();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // Both sides must agree before going on: the server's seat list, and the game's joined
        // players, which are keyed by the user id as a string.
        app.waitFor(() -> seated(rooms.infoOf(server, InRoom.room(10018), 0), me.id)
                && room.gameHelper.isPlayerJoined(String.valueOf(me.id)), 8_000);
        assertTrue(app.describe(), seated(rooms.infoOf(server, InRoom.room(10018), 0), me.id));

        // Ready first, then start; the check right after the taps has no wait and expects a
        // running round with one player.
        app.tap("准备").tap("开始游戏");
        assertTrue(app.describe(), room.gameHelper.isGameStarted() && app.texts().contains("游戏中：1名玩家"));
        assertTrue(room.speakingAllowed);
    }

    /** During a running round, back (minimising the room, which turns the mic off) first asks the player to confirm. */
    @Test
    public void backDuringARunningRoundAsksBeforeMinimisingTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016104");
        AppDriver app = InRoom.enter(me, 10018);
        ChatRoom4WolfFragment room = (ChatRoom4WolfFragment) InRoom.fragment(app);
        app.waitFor(() -> app.findText("上麦即可加入游戏") != null, 5_000);
        app.waitMillis(700).tap("seat1").allow();
        app.waitFor(() -> room.gameHelper.isPlayerJoined(String.valueOf(me.id)), 8_000);
        app.tap("准备").tap("开始游戏");
        assertTrue(app.describe(), room.gameHelper.isGameStarted());

        // Back is pressed only once; the room must stay open and not be minimised while the
        // confirmation shows.
        app.back().waitMillis(500);
        assertTrue(app.describe(), app.texts().contains("最小化会导致暂时离开游戏、请谨慎操作哟～"));
        assertFalse(app.describe(), ChatRoomPanelManager.getInstance().isMinimized());
        assertTrue(app.describe(), InRoom.isIn(app, 10018));
    }

    // Compares through a Long, so it matches u_id values stored as Long; an Integer u_id would not
    // be equal to it.
    private static boolean seated(Map<String, Object> info, long userId) {
        for (Object seat : (List<?>) info.get("seats")) {
            if (Long.valueOf(userId).equals(((Map<?, ?>) seat).get("u_id"))) return true;
        }
        return false;
    }
}
