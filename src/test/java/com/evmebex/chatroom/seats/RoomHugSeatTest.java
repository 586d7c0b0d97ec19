/*
 * Covers hugging a user onto a seat: the owner sends an invitation, and the user sits only after
 * accepting it. In the first case the owner's app opens the menu on a free seat while one user is
 * queued. The queued client receives IM command 9013 and accepts through the backend. In the
 * second case a backend invite reaches the app user, who refuses and then accepts from the dialog.
 * invite posts the backend invitation for seat 10003_3, and invitation finds the dialog by its
 * tag.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.dialog.InvitationSeatDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** The owner's seat menu on a free seat hugs a user up onto it: he is invited, and sits once he accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomHugSeatTest {
    @After
    public void end() {
        LoggedInStart.end();
        // the IM server's messages go too: the other case's hug invitation (9013) to a user of the same id
        // would let the next case's wait pass before its own invitation was sent
        IMServer.stop();
    }

    @Test
    public void theOwnersMenuOnAFreeSeatHugsTheFirstOfTheQueueOntoThatSeat() {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        // Applications are opened so that the second client's apply below queues her instead of
        // seating her.
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "10001");
        SecondClient anna = new SecondClient(server, "+8613800005901", "Anna").enter(10001);
        anna.call("chatroom/seat/apply", "room_id", "10001"); // queued
        AppDriver app = InRoom.enter(owner, 10001);
        // The seat1 view is the backend's seat 2, so the hugged user is expected on seat 2 and at
        // index 2 of the manager's seats.
        app.waitMillis(4500).tap("seat1").allow(); // seat 2
        app.tap("抱人上麦");
        // The invitation is checked in the messages the IM server holds for her. String.valueOf
        // keeps the poll working before her first message arrives.
        app.waitFor(() -> String.valueOf(IMServer.get().client(anna.user.id).received()).contains("\"cmd\":9013"), 10_000);
        // Accepting must answer errcode 0. She then sits on seat 2 in the backend, and after the
        // push she also sits there in the app's manager.
        assertEquals(0, anna.call("chatroom/seat/hug/accept", "room_id", "10001").get("errcode").getAsInt());
        assertEquals(2, anna.seatOf(10001, anna.user.id));
        app.waitFor(() -> ChatRoomManager.getInstance().getSeats().get(2).getGuest() == anna.user.id, 8_000);
        assertEquals(anna.user.id, ChatRoomManager.getInstance().getSeats().get(2).getGuest());
    }

    @Test
    public void aUserHuggedByTheOwnerRefusesThenAcceptsTheInvitationAndSits() {
        BackendServer server = LoggedInStart.server();
        SecondClient owner = new SecondClient(server, server.accounts().byId(InRoom.room(10003).ownerId));
        // The IM server starts before the app enters, and the wait below holds back the invitation
        // until this user is connected.
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800005902");
        AppDriver app = InRoom.enter(me, 10003);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 8_000);
        app.waitMillis(4500);
        invite(owner, me);
        app.waitFor(() -> app.findText("邀请你上麦") != null, 8_000);
        assertNotNull("the hug invitation", invitation(app));
        assertEquals(owner.user.nickname, invitation(app).getUserNameView().getText().toString());
        // Refusing closes the dialog and shows a toast. The refused invitation no longer holds, so
        // an accept through the backend is answered with an error message instead of a seat.
        app.tap("拒绝").waitFor(() -> app.findText("邀请你上麦") == null, 3_000);
        assertTrue(app.toasts().contains("已拒绝上麦邀请"));
        assertEquals("邀请已失效", new SecondClient(server, me).call("chatroom/seat/hug/accept", "room_id", "10003").get("errmsg").getAsString());
        // A new invitation is sent so that the accept path can be tested after the refusal.
        invite(owner, me);
        app.waitFor(() -> app.findText("邀请你上麦") != null, 8_000);
        app.tap("同意");
        // Accepting in the dialog puts the user on seat 3, the seat 10003_3 named in the invite.
        app.waitFor(() -> owner.seatOf(10003, me.id) == 3, 5_000);
        assertEquals(3, owner.seatOf(10003, me.id));
        app.waitFor(() -> ChatRoomManager.getInstance().getSeats().get(3).getGuest() == me.id, 8_000);
        assertEquals(me.id, ChatRoomManager.getInstance().getSeats().get(3).getGuest());
        // isOnMic must also be true once he is seated in the app's manager.
        assertTrue(app.describe(), ChatRoomManager.getInstance().isOnMic());
    }

    private static void invite(SecondClient owner, Accounts.User user) {
        // The room id is fixed at 10003, and the params name the invited user's id and seat
        // 10003_3. Only the second case calls this method.
        owner.call("chatroom/seat/invite", "room_id", "10003", "type", "2",
                "params", "{\"user_id\":" + user.id + ",\"seat_id\":\"10003_3\"}");
    }

    private static InvitationSeatDialog invitation(AppDriver app) {
        // The dialog is looked up by tag among the room fragment's children. The result is null
        // when the dialog isn't shown, and casting null succeeds.
        Fragment f = InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("InvitationSeatDialog");
        return (InvitationSeatDialog) f;
    }
}
