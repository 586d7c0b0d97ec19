/*
 * Runs a full auction in the room the backend seeds under 19, entirely through backend clients. A
 * seller joins with 3 days at price 10, the owner starts it, a bidder sends gift 66 to the seller,
 * and the owner finishes it. A fresh user then enters through the app, opens the waiting line's
 * sheet and switches to tab_2, where the finished sale must show its price and days.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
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

/** The auction room's taken records: a finished sale shows under 纪录 of the waiting line's sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AuctionRecordsTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aFinishedSaleShowsInTheRecords() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(ChatRoomEndpoints.seededRoom(19));
        String roomId = String.valueOf(room.id);
        // The owner's client uses the room's own owner account, since starting and finishing are
        // done as the owner.
        SecondClient owner = new SecondClient(server, server.accounts().byId(room.ownerId));
        SecondClient seller = new SecondClient(server, "+8613800019101", "Sella").enter(room.id);
        // rel_type 2 with days 3 and price 10; the 3 comes back as 3天 in the records.
        seller.call("chatroom/auction/join", "room_id", roomId, "rel_type", "2", "days", "3", "price", "10");
        owner.call("chatroom/auction/start", "room_id", roomId);
        // The bid is a gift sent to the seller, so gift 66 raises the price from 10 to 67.
        new SecondClient(server, "+8613800019102", "Bidda").enter(room.id).call("chatroom/gift/send", "room_id", roomId,
                "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(seller.user.id));
        owner.call("chatroom/auction/finish", "room_id", roomId);
        // A second join after the finish keeps the waiting line non-empty when the app enters.
        new SecondClient(server, "+8613800019103", "Next").enter(room.id)
                .call("chatroom/auction/join", "room_id", roomId, "rel_type", "1", "days", "1", "price", "10");

        // The app enters only after the sale is over, so the records shown must come from what the
        // room loads on entry.
        AppDriver app = InRoom.enter(server.accounts().create("+8613800019104"), room.id).waitMillis(4500);
        app.tap("waiting_auction_info").waitFor(() -> app.find("tab_2") != null, 5_000);
        app.tap("tab_2").waitFor(() -> app.texts().contains("67"), 5_000);
        // 67 is the price the bid reached and 3天 is the seller's 3 days.
        assertTrue(app.describe(), app.texts().contains("67") && app.texts().contains("3天"));
    }
}
