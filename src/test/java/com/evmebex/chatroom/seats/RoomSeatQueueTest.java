/*
 * Turns on application mode for room 10001 through the owner's client, then has the app's user
 * apply, read their place in the queue and cancel. The test checks each stage on the client,
 * through ChatRoomManager.isInQueue and the on-screen texts. It also checks the backend, through
 * chatroom/apply/seats and seatOf. The owner's SecondClient wraps the existing owner account and
 * makes requests without entering the room.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** A room entered by link whose seats go by application: the user applies, sees the place in the queue, cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatQueueTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theUserQueuesForASeatSeesTheirPlaceAndCancels() {
        BackendServer server = LoggedInStart.server();
        SecondClient owner = new SecondClient(server, server.accounts().byId(InRoom.room(10001).ownerId));
        // The queue is opened before the app enters, so the app treats the seat button as an
        // application from the start.
        owner.call("chatroom/apply/open", "room_id", "10001", "user_id", String.valueOf(owner.user.id));
        Accounts.User me = server.accounts().create("+8613800005701");
        // The nickname is set before entering so that the queue dialog's first entry can be
        // compared with it.
        me.nickname = "小明";
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("btnApplySeat").allow(); // 申请上麦: in this room it joins the queue
        // The manager's queue flag and the visible queue button are polled together because they
        // may update at different times.
        app.waitFor(() -> ChatRoomManager.getInstance().isInQueue() && app.find("new_btnApplySort").isShown(), 5_000);
        // The user is the only applicant, so the queue button shows place 1.
        assertEquals("1", ((android.widget.TextView) app.find("new_btnApplySort")).getText().toString());
        // The 700 ms gap keeps this tap apart from the previous one, as in the seat menu test.
        app.waitMillis(700).tap("new_btnApplySort"); // the queue's button opens my place in it
        app.waitFor(() -> app.texts().contains("你当前排在第1位"), 5_000);
        assertTrue(app.describe(), app.texts().contains("你当前排在第1位"));
        // The fragment is found by its tag. If it is absent, queue is null and the nickname check
        // throws.
        BottomDialogApplySeatQueue queue = (BottomDialogApplySeatQueue) ((FragmentActivity) app.activity())
                .getSupportFragmentManager().findFragmentByTag("applySeatQueueDialog");
        assertEquals(me.nickname, queue.seatUsers.get(0).getNickName());
        app.tap("btnBottom"); // cancel
        app.waitFor(() -> !ChatRoomManager.getInstance().isInQueue(), 5_000);
        // The whole data object is compared as text, so after the cancel both the count and the
        // pending list must be empty.
        assertEquals("{\"normal_num\":0,\"normal_pending\":[]}",
                owner.call("chatroom/apply/seats", "room_id", "10001").get("data").toString());
        assertFalse(ChatRoomManager.getInstance().isInQueue());
        // Cancelling the application must not leave the user on any seat.
        assertEquals(-1, owner.seatOf(10001, me.id));
    }
}
