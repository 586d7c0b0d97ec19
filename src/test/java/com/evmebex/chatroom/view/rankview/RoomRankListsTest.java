/*
 * Records a gift from a second account in room 10001, enters the room as a new user, then attaches
 * each of three rank-list fragments in turn to the room activity's content view. Each fragment
 * gets type 0 and chatRoomId 10001. Each list is marked user-visible, waited on until its
 * RecyclerView has rows, checked for the giver's name, and removed before the next one. rows
 * counts the adapter's items and gives 0 when there is no adapter.
 */
package com.evmebex.chatroom.view.rankview;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.chatroom.fragment.ChatRoomBottomRankFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room's daily, weekly and bottom rank lists (placed by nothing in the repository: here on the room screen as
 * a pager of the room would place them, shown to the user) list who gave in the room, from the backend's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomRankListsTest {
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theDailyWeeklyAndBottomListsShowWhoGaveInTheRoom() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User anna = server.accounts().create("+8613800007602");
        // Set before the client enters, so the giver's nickname is the text the lists should show.
        anna.nickname = "Anna";
        anna.profileDone = true;
        // Gift 20 goes to the room owner before the app enters, so the backend's records already
        // hold it.
        new SecondClient(server, anna).enter(10001).call("chatroom/gift/send", "room_id", "10001", "gift_id", "20",
                "num", "1", "to_user_ids", String.valueOf(InRoom.room(10001).ownerId));
        app = InRoom.enter(server.accounts().create("+8613800007601"), 10001);
        for (Fragment list : new Fragment[]{new RoomRankListFragment(), new WeeklyRankListFragment(), new ChatRoomBottomRankFragment()}) {
            Bundle args = new Bundle();
            // All three fragments get the same keys: type 0 and the room id.
            args.putInt("type", 0);
            args.putLong("chatRoomId", 10001);
            list.setArguments(args);
            ((FragmentActivity) app.activity()).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, list).commitNow();
            // Marks the list as visible, as a pager would mark its current page.
            list.setUserVisibleHint(true);
            app.waitFor(() -> rows(list) > 0, 8_000);
            // The fragment's own text leads the message, so a failure names which list missed.
            assertTrue(list + " " + app.describe(), rows(list) > 0 && app.texts().contains("Anna"));
            ((FragmentActivity) app.activity()).getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        }
    }

    private int rows(Fragment list) {
        // The rows live in this fragment's rv_chatroom_rank view.
        RecyclerView rows = list.getView().findViewById(com.evmebex.chatroom.R.id.rv_chatroom_rank);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }
}
