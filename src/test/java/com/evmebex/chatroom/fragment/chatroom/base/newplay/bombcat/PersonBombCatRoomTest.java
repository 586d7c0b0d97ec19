/*
 * Creates a bomb-cat topic room with template 103, seats its owner on the server, and enters by
 * link as a second user. The test passes once the new-play activity holds the person bomb-cat room
 * fragment with an added GameCatFragment. It then checks the room manager's template. game() walks
 * the activity's fragment list to find that fragment, and gives null while any part is missing.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.privacy.PrivacyDialog;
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

/** A bomb-cat topic room (template 103) entered from its link opens as the person bomb-cat room with the game on it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PersonBombCatRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aBombCatTopicRoomOpensWithItsGame() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800009331");
        Accounts.User me = server.accounts().create("+8613800009332");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(host.id, "炸弹猫", "来一局", 103);
        // The owner sits down on the server before the visitor's app starts.
        server.module(PersonRoomEndpoints.class).sitDown(room, host.id);
        LoggedInStart.saveLogin(me);
        // The link opens the app straight into the room, after a short wait for startup.
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The game fragment is looked for only inside the bomb-cat room fragment, so this wait
        // also waits for the room to open as that type.
        app.waitFor(() -> game(app) != null && game(app).isAdded(), 15_000);

        assertTrue(app.describe(), game(app) != null && game(app).isAdded());
        // the room's game mode (bomb cat) gives the template, though its info names no room model
        assertEquals(103, ChatRoomManager.getInstance().getTemplate());
    }

    // Stops at the first bomb-cat room fragment: if it holds a game fragment of another type, the
    // result is null and no later fragment is searched.
    private static GameCatFragment game(AppDriver app) {
        if (!(app.activity() instanceof ChatRoom4NewPlayActivity)) return null;
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoom4PersonBombCatFragment) {
                return ((ChatRoom4PersonBombCatFragment) f).gameFragment instanceof GameCatFragment
                        ? (GameCatFragment) ((ChatRoom4PersonBombCatFragment) f).gameFragment : null;
            }
        }
        return null;
    }
}
