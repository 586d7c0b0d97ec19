/*
 * Both tests use the topic room the server makes at startup, looked up by
 * PersonRoomEndpoints.TOPIC_ROOM. In the first test the owner enters by link, opens the more menu,
 * picks the encrypt item and then the second row of the list dialog. It waits until a
 * four-character code shows, and the server's room must then be locked with that same password. In
 * the second test the room is locked on the server object alone. The user is put in a room and the
 * password panel is opened through CallService. A wrong code is tried first and the right one
 * after it.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.dialog.CommonListDialog;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.widgets.input.VerificationCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.service.AppManager2;
import app.core.service.CallService;

/**
 * The lock of the topic room made at the start (PersonRoomEndpoints.TOPIC_ROOM): the owner, in by its link, locks
 * it from the room's "more" menu and sees its code; another user, asked for the code of the locked room (as the
 * rooms page asks the app), is refused a wrong code and enters with the right one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomCodeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerLocksTheRoomFromItsMenu() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(PersonRoomEndpoints.TOPIC_ROOM);
        // Logs in as the user found through the room's ownerId, so the app enters as the owner.
        LoggedInStart.saveLogin(server.accounts().byId(room.ownerId));
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The more button must be visible, not merely present, before it is tapped.
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("iv_room_more") != null
                && app.find("iv_room_more").getVisibility() == View.VISIBLE, 15_000);

        app.tap("iv_room_more").waitFor(() -> app.find("layoutEncrypt") != null, 5_000);
        app.tap("layoutEncrypt").waitFor(() -> app.dialog() instanceof CommonListDialog, 5_000);
        ((CommonListDialog) app.dialog()).getRows().get(1).performClick();
        // The code view is read as text, so the wait ends when it holds four characters.
        app.follow().waitFor(() -> ((TextView) app.find("iv_room_encrypt")).length() == 4, 5_000);
        assertTrue(room.locked);
        // The code on screen must be the server's password for the room.
        assertEquals(room.password, ((TextView) app.find("iv_room_encrypt")).getText().toString());
    }

    @Test
    public void aVisitorEntersTheLockedRoomWithItsCodeOnly() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009333");
        ChatRoomEndpoints.Room room = InRoom.room(PersonRoomEndpoints.TOPIC_ROOM);
        // The lock is set on the server's room object, with no request from the app.
        room.locked = true;
        AppDriver app = InRoom.enter(me, 10001).waitMillis(1500);

        // what the rooms page asks of the app for a locked room
        ((CallService) AppManager2.getInstance().get(CallService.class)).openRoomPasswordPanel((int) room.id, 1);
        app.follow().waitFor(() -> app.find("et_input_pwd") != null, 5_000);
        VerificationCodeView code = (VerificationCodeView) app.find("et_input_pwd");
        // The wrong code is chosen to differ from the real one: 1111 when the password is 0000,
        // and 0000 otherwise.
        code.getEditText().setText("0000".equals(room.password) ? "1111" : "0000");
        // A wrong code shows the tip and leaves the user out of the room's members.
        app.follow().waitFor(() -> app.find("tv_tip").getVisibility() == View.VISIBLE, 5_000);
        assertEquals(View.VISIBLE, app.find("tv_tip").getVisibility());
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        assertFalse(rooms.membersOf(room).contains(me.id));

        // The right code then opens the new-play activity, and the user must appear among the
        // room's members.
        code.getEditText().setText(room.password);
        app.follow().waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && rooms.membersOf(room).contains(me.id), 15_000);
        assertTrue(app.describe(), app.activity() instanceof ChatRoom4NewPlayActivity);
        assertTrue(rooms.membersOf(room).contains(me.id));
    }
}
