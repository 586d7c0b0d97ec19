/*
 * Checks that, in room 10002 with applications opened by its owner, the boss seat and the ordinary
 * seats keep separate queues. The app user taps the boss seat, opens the queue dialog, switches
 * from the default queue to his own and finds himself alone in it. A second client then applies
 * for an ordinary seat. The backend's chatroom/apply/queue reports each of them as first of one in
 * the queue type they belong to.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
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
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** In a queue room with a boss seat, the boss seat's applicants and the other seats' wait in queues of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBossSeatQueueTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theBossSeatsApplicantAndAnOrdinaryOneEachSeeOnlyTheirQueue() {
        BackendServer server = LoggedInStart.server();
        SecondClient owner = new SecondClient(server, server.accounts().byId(InRoom.room(10002).ownerId));
        owner.call("chatroom/apply/open", "room_id", "10002", "user_id", String.valueOf(owner.user.id));
        Accounts.User me = server.accounts().create("+8613800005991");
        // The nickname is set so the dialog's single row can be compared with it.
        me.nickname = "小明";
        AppDriver app = InRoom.enter(me, 10002);
        app.waitMillis(4500).tap("seatBoss").allow(); // in this room it joins the boss seat's queue
        // Waits until the manager reports the user as queued and the sort button is on screen,
        // because the tap below needs the button shown.
        app.waitFor(() -> ChatRoomManager.getInstance().isInQueue() && app.find("new_btnApplySort").isShown(), 5_000);
        app.waitMillis(700).tap("new_btnApplySort");
        // the dialog first shows the default queue (type 2, the other seats'): empty; its hint asks for mine
        app.waitFor(() -> app.find("tv_empty_text") != null && app.find("tv_empty_text").isShown(), 5_000);
        app.tap("tv_empty_text");
        // The position text confirms that the dialog has switched to the user's queue before its
        // fields are read.
        app.waitFor(() -> app.texts().contains("你当前排在第1位"), 5_000);
        BottomDialogApplySeatQueue queue = (BottomDialogApplySeatQueue) ((FragmentActivity) app.activity())
                .getSupportFragmentManager().findFragmentByTag("applySeatQueueDialog");
        // The dialog now holds queue type 4, the type the backend query for the app user below
        // also asks about.
        assertEquals(4, queue.queueType);
        // Exactly one entry is expected, the user himself.
        assertEquals(1, queue.seatUsers.size());
        assertEquals(me.nickname, queue.seatUsers.get(0).getNickName());

        SecondClient anna = new SecondClient(server, "+8613800005992", "Anna").enter(10002);
        anna.call("chatroom/seat/apply", "room_id", "10002", "seat_id", "10002_3"); // an ordinary seat
        // Type 2 is the other seats' queue. She is number 1 of a count of 1 there, so the
        // boss-seat application did not land in it.
        JsonObject hers = anna.call("chatroom/apply/queue", "room_id", "10002", "type", "2").getAsJsonObject("data");
        assertEquals(1, hers.get("no").getAsInt());
        assertEquals(1, hers.get("count").getAsInt());
        // A client for the app's own user asks about type 4 and also gets number 1 of 1, so her
        // application did not land in his queue.
        JsonObject mine = new SecondClient(server, me).call("chatroom/apply/queue", "room_id", "10002", "type", "4")
                .getAsJsonObject("data");
        assertEquals(1, mine.get("no").getAsInt());
        assertEquals(1, mine.get("count").getAsInt());
        // After her application, the app's manager still shows him as queued.
        assertTrue(app.describe(), ChatRoomManager.getInstance().isInQueue());
    }
}
