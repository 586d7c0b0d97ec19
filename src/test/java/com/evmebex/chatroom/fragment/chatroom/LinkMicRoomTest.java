/*
 * Each test builds a one-to-one link-mic room with createRoom (template 21), owned by a new
 * account, and seats a second account in it as the callee. It then enters the room as the owner
 * and drives the call's tool bar through AppDriver. Each test waits until a button is visible,
 * pauses before tapping it, and then checks two things. The first is the backend module's record:
 * the callee listed as hung up, or the balance constant. The second is what the app shows: the
 * room screen left with a toast, or the pay screen.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PaidCallEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The one-to-one link-mic room: its owner's call, once answered, is hung up after a confirmation; the owner
 * opens the recharge centre from the call's tool bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class LinkMicRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theCallerHangsUpTheAnsweredCall() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009341");
        Accounts.User callee = server.accounts().create("+8613800009342");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        PaidCallEndpoints calls = server.module(PaidCallEndpoints.class);
        // createRoom takes the owner's id, the room's name and its template number; the same
        // account then enters, so the screen is the owner's.
        ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "一对一连麦", 21);
        // Seating the callee gives the call its other party; hungUp later reports exactly his id.
        rooms.sitDown(room, callee.id);
        AppDriver app = InRoom.enter(me, room.id);

        // Visibility is required, not just presence, since the button can exist in the layout
        // before it is shown.
        app.waitFor(() -> app.find("v11_ibClose") != null && app.find("v11_ibClose").getVisibility() == View.VISIBLE, 10_000);
        // Closing asks for confirmation first; waiting for the tip's OK button keeps the next tap
        // from landing before the dialog is built.
        app.waitMillis(1500).tap("v11_ibClose").waitFor(() -> app.find("v11_tip_ok") != null, 5_000);
        // The wait needs both the backend's hang-up record and the room screen gone, since either
        // may come first.
        app.tap("v11_tip_ok").waitFor(() -> !calls.hungUp(room.id).isEmpty()
                && !(app.activity() instanceof ChatRoomActivity), 10_000);
        // singletonList means exactly one hang-up, for the callee; a second entry or a different
        // id fails.
        assertEquals(Collections.singletonList(callee.id), calls.hungUp(room.id));
        assertTrue(app.describe(), !(app.activity() instanceof ChatRoomActivity));
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallerOpensTheRechargeCentre() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009343");
        Accounts.User callee = server.accounts().create("+8613800009344");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "一对一连麦", 21);
        rooms.sitDown(room, callee.id);
        AppDriver app = InRoom.enter(me, room.id);

        app.waitFor(() -> app.find("v11_ibRecharge") != null && app.find("v11_ibRecharge").getVisibility() == View.VISIBLE, 10_000);
        app.waitMillis(1500).tap("v11_ibRecharge").waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity);
        // The figure is taken from ChatRoomEndpoints.START_BALANCE rather than written as a
        // literal, so the check follows the backend's starting balance.
        assertTrue(app.describe(), app.texts().contains(String.valueOf(ChatRoomEndpoints.START_BALANCE)));
    }
}
