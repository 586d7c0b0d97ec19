/*
 * Checks that a room invite reaches the user as a private chat message and takes him into the
 * room: a second client in room 10001 invites the user through the backend, the user opens the
 * inviter's chat from the Messages tab, sees one invite row and taps it. The test passes only when
 * the app shows room 10001 and the backend lists the user among its members.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another user in a room invites the user: the invite arrives in their private chat and takes the user into that room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomInviteTest {
    @After
    public void end() {
        // The IM server stops first, then LoggedInStart ends what it started.
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theInviteInTheChatTakesTheUserIntoTheInvitersRoom() {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800012301");
        // The login is saved before the app starts, so it opens logged in.
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The invite is sent only after the IM server shows the user connected.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // the other user, in room 10001, invites the user from his phone
        SecondClient other = new SecondClient(server, "+8613800012302", "阿青").enter(10001);
        // errcode 0 is the backend accepting the invite.
        assertEquals(0, other.call("invite/room", "receiver", String.valueOf(me.id)).get("errcode").getAsInt());

        app.waitMillis(2000).tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        // The row text is the inviter's nickname, the invite text and the room's title.
        String invite = "阿青: 阿青邀请你进入房间：" + InRoom.room(10001).title;
        app.waitFor(() -> app.activity() instanceof SingleChatActivity
                && ((SingleChatActivity) app.activity()).adapter.getCount() == 1 && app.findText(invite) != null, 5_000);
        ListView rows = ((SingleChatActivity) app.activity()).msgListView;
        // The chat's first row is a TextView with that same text.
        assertEquals(invite, ((TextView) rows.getChildAt(0)).getText().toString());

        app.tap(invite);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // Up to 15 s: the app must show room 10001 and the backend must list the user as a member.
        app.waitFor(() -> InRoom.isIn(app, 10001) && rooms.membersOf(rooms.room(10001)).contains(me.id), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10001));
    }
}
