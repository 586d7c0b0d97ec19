/*
 * Opens a topic room from its link as a user who is not the host. It waits until the room screen
 * shows its close button and the room manager holds this room's info. It then taps close and
 * checks that the screen stays open until the confirm dialog's ok is tapped, and that it finishes
 * after that.
 */
package com.evmebex.chatroom.game;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import app.core.chatroom.manager.ChatRoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leaving a topic room from its bottom bar asks first (GameExitConfirmDialog); confirming closes the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GameExitConfirmTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void leavingIsConfirmedFirst() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800009351");
        Accounts.User me = server.accounts().create("+8613800009352");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(host.id, "话题房", "聊聊", 5);
        LoggedInStart.saveLogin(me);
        USPHelper.write(FloatingTeengerUtils.KEY, System.currentTimeMillis()); // today's teen-mode reminder answered
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        // A privacy dialog, if one is shown, is accepted before the test waits on the room.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The wait covers the join answer as well as the screen. The room info, its room and a
        // matching id must all be present, and each is null-checked in order.
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("b_play_close") != null
                && ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null
                && ChatRoomManager.getInstance().getRoomInfo().getRoom().getId() == room.id, 15_000); // the join answered
        // The activity is held here so its finishing state can still be checked after the dialogs
        // change what app.activity returns.
        ChatRoom4NewPlayActivity roomScreen = (ChatRoom4NewPlayActivity) app.activity();

        assertTrue(app.find("b_play_close").isShown());
        app.tap("b_play_close").waitFor(() -> app.find("g_ok_layout") != null, 5_000);
        // Tapping close alone must not finish the screen; only the dialog's ok does.
        assertTrue(app.describe(), !roomScreen.isFinishing());
        // isFinishing is the proof of leaving, because the held activity object stays reachable
        // after finish.
        app.tap("g_ok_layout").waitFor(roomScreen::isFinishing, 5_000);
        assertTrue(app.describe(), roomScreen.isFinishing());
    }
}
