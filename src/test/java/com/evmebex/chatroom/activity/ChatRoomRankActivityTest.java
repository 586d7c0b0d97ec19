/*
 * A second user, driven through SecondClient, joins room 10001 and sends a gift to the room's
 * owner through the backend API. The app then enters the same room as a new user and starts
 * ChatRoomRankActivity with rank type 0 through IntentManager. The test waits until the rank list
 * rv_chatroom_rank has rows, then checks that the giver's nickname and the number 67 appear among
 * the visible texts.
 */
package com.evmebex.chatroom.activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.intent.IntentManager;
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

/**
 * The rank page (contribution and charm tabs), opened as the room lobby's rank button opens it (the lobby is
 * placed by nothing in the repository), lists who gave and who received in the room the user is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatRoomRankActivityTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theContributionTabListsWhoGaveInTheRoom() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User anna = server.accounts().create("+8613800007502");
        // The giver's nickname is set on the server account before the gift, so the rank row can
        // be matched by the text "Anna".
        anna.nickname = "Anna";
        anna.profileDone = true;
        // The gift goes through the second client's backend call, not through the app, so the app
        // only reads the result. Every parameter is passed as a string, and the receiver is the
        // owner id read from InRoom.room(10001).
        new SecondClient(server, anna).enter(10001).call("chatroom/gift/send", "room_id", "10001", "gift_id", "66",
                "num", "1", "to_user_ids", String.valueOf(InRoom.room(10001).ownerId));
        AppDriver app = InRoom.enter(server.accounts().create("+8613800007501"), 10001);
        // Type 0 selects what the test name calls the contribution tab.
        IntentManager.get().setClass(app.activity(), ChatRoomRankActivity.class).put("key_chatroom_rank_type", 0)
                .startActivity(app.activity());
        app.follow();
        // Both conditions are polled together, because the list fills only after the rank data
        // arrives.
        app.waitFor(() -> app.activity() instanceof ChatRoomRankActivity && listed(app), 8_000);
        assertTrue(app.describe(), app.activity() instanceof ChatRoomRankActivity);
        assertTrue(app.describe(), listed(app) && app.texts().contains("Anna") && app.texts().contains("67"));
    }

    // True only when the list view exists, has an adapter, and that adapter holds at least one
    // row.
    private static boolean listed(AppDriver app) {
        RecyclerView list = (RecyclerView) app.find("rv_chatroom_rank");
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }
}
