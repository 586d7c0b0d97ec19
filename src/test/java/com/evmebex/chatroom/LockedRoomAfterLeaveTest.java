/*
 * Walks a user through sitting in room 10001, leaving it through the floating bubble, and then
 * opening the locked room by link. Under the password prompt, nothing from 10001 may show: neither
 * the 下麦 button nor an entry line. After the password is typed, the user must be in the locked
 * room without a seat. The backend's member list is polled so the second link opens only after the
 * leave from 10001 has reached the server.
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

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A locked room entered after another room was left from its bubble shows its own state only. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class LockedRoomAfterLeaveTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theLockedRoomShowsNothingOfTheRoomLeftBefore() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012901");
        AppDriver app = InRoom.enter(me, 10001);
        // After 4.5 s in the room the user taps seat0. The 下麦 button appearing below is the sign
        // of being seated.
        app.waitMillis(4500).tap("seat0").allow();
        app.waitFor(() -> app.texts().contains("下麦"), 5_000);
        assertTrue("seated in 10001: " + app.texts(), app.texts().contains("下麦"));
        // Back leaves the room screen and float_close closes the bubble. The confirming dialog,
        // when one shows, is accepted with its positive button.
        app.back();
        app.tap("float_close");
        if (app.dialog() instanceof AlertDialog) ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The leave is confirmed on the backend rather than on screen, so the next room starts
        // with no membership in 10001.
        app.waitFor(() -> !rooms.membersOf(rooms.room(10001)).contains(me.id), 5_000);

        // a moment passes before the user opens the next link: a room's join within 800 ms of the last tap is dropped
        // (DoubleClickCheck in ChatRoomFragment.joinRoom), and a loaded machine's steps move the device clock slowly
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.link(InRoom.link(ChatRoomEndpoints.LOCKED_ROOM));
        app.waitFor(() -> app.activity() instanceof ChatRoomActivity && ((ChatRoomActivity) app.activity()).passwordFragment != null
                && ((ChatRoomActivity) app.activity()).passwordFragment.isVisible(), 15_000);
        // One more second lets any late update from 10001 reach the screen before the texts are
        // read.
        app.waitMillis(1000);
        assertFalse("no seat, no line of 10001 under the prompt: " + app.texts(),
                app.texts().contains("下麦") || app.texts().stream().anyMatch(t -> t.contains("进入了房间")));

        app.type("vc_updataPsd", ChatRoomEndpoints.LOCKED_ROOM_PASSWORD);
        app.waitFor(() -> InRoom.isIn(app, ChatRoomEndpoints.LOCKED_ROOM), 15_000);
        app.waitMillis(1000);
        assertTrue(app.describe(), InRoom.isIn(app, ChatRoomEndpoints.LOCKED_ROOM));
        // Toasts and texts are both checked, because the leave toast 你已下麦 or a 下麦 button would
        // mean the seat from 10001 was carried over.
        assertFalse("the user holds no seat here: " + app.describe(), app.toasts().contains("你已下麦") || app.texts().contains("下麦"));
    }
}
