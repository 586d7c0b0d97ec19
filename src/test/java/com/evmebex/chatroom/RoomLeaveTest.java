/*
 * Checks that leaving a room through its floating bubble removes the user on the server. The host
 * enters room 10001, and the back key takes the app out of ChatRoomActivity. Tapping the bubble's
 * close control, then confirming any dialog, must drop the host from ChatRoomEndpoints' member
 * list.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leaving a room: the back key folds the room into its bubble, whose close leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomLeaveTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theHostLeavesFromTheBubbleAndTheServerNoLongerListsThem() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(host, 10001);
        // Membership is asserted only after this pause, once the join has had time to reach the
        // server.
        app.waitMillis(1000);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        assertTrue(rooms.membersOf(rooms.room(10001)).contains(host.id));

        app.back();
        // The back key must move the app away from the room activity, while the user stays a
        // member until the bubble is closed.
        assertFalse(app.describe(), app.activity() instanceof ChatRoomActivity);
        app.tap("float_close");
        // A confirmation AlertDialog is handled only if one is showing: its positive button is
        // pressed, and otherwise nothing happens.
        if (app.dialog() instanceof AlertDialog) ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving finishes asynchronously, so the member list is polled for up to five seconds
        // before the final assert.
        app.waitFor(() -> !rooms.membersOf(rooms.room(10001)).contains(host.id), 5_000);
        assertFalse(rooms.membersOf(rooms.room(10001)).contains(host.id));
    }
}
