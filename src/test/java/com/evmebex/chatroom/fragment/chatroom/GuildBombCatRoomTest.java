/*
 * Enters a bomb-cat room as a newly created account and casts its room fragment to the bomb-cat
 * type, so the test fails at the cast if the link opens any other kind of room. It then polls for
 * the game fragment and checks its class and the start button.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameCatFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guild bomb-cat room (10016, template 103) entered by its link places the bomb-cat game (game mode 4) in its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRoomPlacesItsBombCatGame() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016109");
        AppDriver app = InRoom.enter(me, 10016);
        ChatRoom4BombCatFragment room = (ChatRoom4BombCatFragment) InRoom.fragment(app);
        // The game fragment is polled for up to five seconds, because it is not checked until
        // after entry returns; a null field or a fragment not yet added keeps the wait going.
        app.waitFor(() -> room.gameFragment != null && room.gameFragment.isAdded(), 5_000);

        // app.describe() is the failure message, so a failed check prints the driver's account of
        // the screen.
        assertTrue(app.describe(), room.gameFragment instanceof GameCatFragment && room.gameFragment.isAdded());
        assertTrue(app.find("btn_start_game") != null);
    }
}
