/*
 * Two bumper rooms made from template 201 take part in a PK invitation. In the first test the
 * owner of room 10017 finds a second room, created by the second client, through the PK bar's
 * invite search and invites it; it passes once the invite toast shows and the second room's
 * messages carry 9515 with the inviting room's id. In the second test room 10017's owner sends the
 * invite by HTTP to a room this app's new user created, and the user accepts it from the screen
 * that appears.
 */
package com.evmebex.chatroom.game.bumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BumperFragment;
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
import org.robolectric.shadows.ShadowToast;

/** Bumper PK between two bumper rooms (template 201): one room invites the other, which is told and accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BumperInviteTest {
    // The inviting room in both tests.
    private static final long ROOM = 10017;

    @After
    public void end() {
        LoggedInStart.end();
    }

    /**
     * The bumper room starts its game (team PK) and shows its PK bar; the owner taps the bar's empty side, finds
     * the other room by its id and invites it: that room is told (9515).
     */
    @Test
    public void theOwnerInvitesAnotherRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        SecondClient bob = new SecondClient(server, "+8613800016301", "Bob");
        // Template 201 makes the second room a bumper room as well; its title is what the app's
        // search must show.
        ChatRoomEndpoints.Room other = server.module(ChatRoomEndpoints.class).createRoom(bob.user.id, "鲍勃的碰碰房", 201);
        // The second client enters its room so that the room's messages reach it and can be read
        // after the invite.
        bob.enter(other.id);
        AppDriver app = InRoom.enter(owner, ROOM);
        ChatRoom4BumperFragment room = (ChatRoom4BumperFragment) InRoom.fragment(app);
        // Waits for both the PK bar on screen and at least one view in sudLayout.
        app.waitFor(() -> room.pkView.isShown() && room.sudLayout.getChildCount() > 0, 5_000);
        assertTrue("the PK bar and the game show: " + app.describe(), room.pkView.isShown() && room.sudLayout.getChildCount() > 0);
        // Tapping the bar's right avatar opens the invite field.
        app.tap("pk_right_avatar").waitFor(() -> app.find("pk_invite_edittext") != null, 5_000);
        app.type("pk_invite_edittext", String.valueOf(other.id));
        // The editor action runs the search on the typed room id; the found room's title then
        // shows.
        app.editorAction("pk_invite_edittext");
        app.waitFor(() -> app.findText(other.title) != null, 5_000);
        app.tap("pk_invite_btn");
        // The wait holds until both the toast and the 9515 message have arrived.
        app.waitFor(() -> ShadowToast.showedToast("邀请已发送") && bob.messages(other.id).contains("9515"), 5_000);

        String told = bob.messages(other.id);
        // Checked as JSON text: the inviting room id appears as an unquoted number after its key.
        assertTrue(told, told.contains("9515") && told.contains("\"inviting_room_id\":" + ROOM));
        assertTrue(ShadowToast.showedToast("邀请已发送"));
    }

    /** The invited room's owner sees the invitation from the inviting room and accepts it. */
    @Test
    public void theInvitedRoomAcceptsTheInvitation() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016302");
        ChatRoomEndpoints.Room mine = server.module(ChatRoomEndpoints.class).createRoom(me.id, "我的碰碰房", 201);
        // Built from the existing account of room 10017's owner, so the invite comes from that
        // room's owner.
        SecondClient inviter = new SecondClient(server, server.accounts().byId(InRoom.room(ROOM).ownerId));
        AppDriver app = InRoom.enter(me, mine.id);
        // A fixed pause after entering the room, before the invite is sent.
        app.waitMillis(4500);
        // Invites this user's room from ROOM; the game id is a fixed value passed as given.
        inviter.call("chatroom/pk/invite/send", "game_id", "1461227817776713818", "inviting_room_id", "" + ROOM,
                "invited_room_id", "" + mine.id, "cancel", "0");
        app.waitFor(() -> app.find("pk_invite_roomok") != null, 10_000);
        // The inviting room's title must be among the texts on screen.
        assertTrue(app.describe(), app.texts().contains(InRoom.room(ROOM).title));

        // Only the latest toast is compared, so this checks the toast the accept tap produced.
        app.tap("pk_invite_roomok").waitFor(() -> "已接受邀请".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("已接受邀请", ShadowToast.getTextOfLatestToast());
    }
}
