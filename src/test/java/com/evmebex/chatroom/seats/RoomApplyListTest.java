/*
 * Drives the owner of room 10001 through the seat-application list. Second clients make backend
 * calls that open applications and file them. The owner's app then opens the list from the bottom
 * bar and approves, rejects or clears entries. Each step waits on the backend's
 * chatroom/apply/seats answer, read through pending. list and row find the on-screen list fragment
 * inside the mikeDialog sheet, so that a tap is made only once a row has been rendered.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.ChatRoomApplyListFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner of a room entered by link reviews the seat applications: Anna's is approved and she sits down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomApplyListTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerApprovesAnApplicationFromTheApplyList() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        // The owner opens applications through the backend before anyone applies. The applicant's
        // seat/apply below then leaves her unseated, which the -1 check confirms.
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "10001", "user_id", String.valueOf(owner.id));
        SecondClient anna = new SecondClient(server, "+8613800005601", "Anna").enter(10001);
        anna.call("chatroom/seat/apply", "room_id", "10001");
        assertEquals(-1, anna.seatOf(10001, anna.user.id)); // she waits in the queue
        AppDriver app = InRoom.enter(owner, 10001);
        // A fixed pause after entering, as the other room tests use, before the bottom-bar button
        // is tapped.
        app.waitMillis(4500);
        app.tap("new_btnApplyList");
        // Waits for the list's first row to be bound, not just for the sheet to exist. list
        // returns null while the adapter is still empty.
        app.waitFor(() -> row(app) != null, 5_000);
        assertNotNull("Anna's application listed", app.findText("Anna"));
        app.tap("同意上麦");
        // seatOf returns -1 while the user is not seated, so the poll waits for a positive seat.
        // The approval puts her on seat 1.
        app.waitFor(() -> anna.seatOf(10001, anna.user.id) > 0, 5_000);
        assertEquals(1, anna.seatOf(10001, anna.user.id));
        // Once the only application has been handled, the backend answers with a zero count and an
        // empty pending array, matched as exact JSON text.
        assertEquals("{\"normal_num\":0,\"normal_pending\":[]}",
                anna.call("chatroom/apply/seats", "room_id", "10001").get("data").toString());
    }

    @Test
    public void theOwnerRejectsAnApplicationThenClearsTheList() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "10001", "user_id", String.valueOf(owner.id));
        SecondClient anna = new SecondClient(server, "+8613800005602", "Anna").enter(10001);
        SecondClient bob = new SecondClient(server, "+8613800005603", "Bob").enter(10001);
        anna.call("chatroom/seat/apply", "room_id", "10001");
        bob.call("chatroom/seat/apply", "room_id", "10001");
        AppDriver app = InRoom.enter(owner, 10001);
        app.waitMillis(4500);
        app.tap("new_btnApplyList");
        app.waitFor(() -> row(app) != null, 5_000);
        app.tap("拒绝"); // Anna's
        app.waitFor(() -> !pending(anna).contains("Anna"), 5_000);
        // The pending JSON is split on the "id" key, which yields one more piece than there are
        // keys. length - 1 == 1 therefore means exactly one application, Bob's, is left.
        assertEquals(1, pending(anna).split("\"id\"").length - 1);
        assertTrue(pending(anna).contains("Bob"));
        // Before clearing, three things must hold: a row is shown, the backend has dropped Anna,
        // and the list's bottom button is visible. The clear tap below needs that button.
        app.waitFor(() -> row(app) != null && !pending(anna).contains("Anna") && list(app).bottomButton.getVisibility() == View.VISIBLE, 5_000);
        app.tap("清空排麦列表").tap("清空"); // clear: asks first
        app.waitFor(() -> !pending(anna).contains("Bob"), 5_000);
        assertEquals("{\"normal_num\":0,\"normal_pending\":[]}",
                anna.call("chatroom/apply/seats", "room_id", "10001").get("data").toString());
        // Clearing removes Bob's application without seating him, so his seat is still -1.
        assertEquals(-1, anna.seatOf(10001, bob.user.id));
        app.back().waitFor(() -> app.dialog() == null, 3_000).waitMillis(1_000); // the sheet closed: the bar's count
        // With the queue empty, the bar's button shows its bare label and no count.
        assertEquals("排麦", ((TextView) app.find("new_btnApplyList")).getText().toString());
    }

    /** The applications waiting, as the backend answers them (JSON text). */
    private static String pending(SecondClient client) {
        // Each call asks the backend afresh, so a waitFor lambda that uses it sees the state at
        // the moment of polling.
        return client.call("chatroom/apply/seats", "room_id", "10001").get("data").toString();
    }

    /** The apply list on screen that shows applications, or null. */
    private static ChatRoomApplyListFragment list(AppDriver app) {
        // The apply list is a child of the mikeDialog sheet, and the sheet is a child of the room
        // fragment. The method returns null when the sheet is not shown.
        Fragment dialog = InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("mikeDialog");
        if (dialog == null) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (!(f instanceof ChatRoomApplyListFragment)) continue;
            RecyclerView list = ((ChatRoomApplyListFragment) f).recyclerView;
            // A fragment is skipped if its RecyclerView is missing, has no adapter or is empty. An
            // empty list therefore counts as no list.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) return (ChatRoomApplyListFragment) f;
        }
        return null;
    }

    /** The first row of the apply list on screen; null when none shows. */
    private static View row(AppDriver app) {
        ChatRoomApplyListFragment shown = list(app);
        // findViewHolderForAdapterPosition returns null until position 0 is laid out, and this
        // null is what the waits poll on.
        RecyclerView.ViewHolder holder = shown == null ? null : shown.recyclerView.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
