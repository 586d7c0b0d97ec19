package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

/** The werewolf room (10018, template 202) entered by its link: the SUD game's view takes its place in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WerewolfRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aWerewolfRoomLoadsItsGame() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016102");
        AppDriver app = InRoom.enter(me, 10018);
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4WolfFragment);
        ChatRoom4WolfFragment room = (ChatRoom4WolfFragment) InRoom.fragment(app);
        app.waitFor(() -> room.gameContainer.getChildCount() > 0, 5_000);

        assertTrue(app.describe(), room.gameContainer.getChildCount() > 0 && room.gameContainer.isShown());
    }
}
