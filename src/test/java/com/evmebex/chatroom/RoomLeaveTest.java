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

/** Leaving a room: back, confirmed where the room asks (the host on the host seat). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomLeaveTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theHostLeavesAfterConfirmingAndTheServerNoLongerListsThem() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(host, 10001);
        app.waitMillis(1000);

        app.back();
        assertTrue(app.describe(), app.dialog() instanceof AlertDialog && app.texts().contains("确定要退出房间吗？"));
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 10_000);
        assertFalse(app.describe(), app.activity() instanceof ChatRoomActivity);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        app.waitFor(() -> !rooms.membersOf(rooms.room(10001)).contains(host.id), 5_000);
        assertFalse(rooms.membersOf(rooms.room(10001)).contains(host.id));
    }
}
