/*
 * Exercises the auction room seeded under 19 from two sides. In the first test the seller joins
 * through the app's seat button and confirm dialog, the owner starts the auction through the
 * backend, and a bid arrives as a gift. In the second test the owner drives the app: a backend
 * join shows up, the owner taps 开拍, a bid comes in, and 结束 plus its confirmation end the sale with
 * a result line. Both tests wait 4500 ms after entering before acting.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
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
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The auction room: a user sets an auction (参加), the owner starts it, another user bids, the room shows it as it comes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AuctionRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aUserSetsAnAuctionTheOwnerStartsItAndABidShows() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(ChatRoomEndpoints.seededRoom(19));
        String roomId = String.valueOf(room.id);
        SecondClient seller = new SecondClient(server, "+8613800019001", "Sella");
        // The seller's client is never entered separately: the seller joins the room only through
        // the app.
        AppDriver app = InRoom.enter(seller.user, room.id).waitMillis(4500);

        // Waits for iv_ok to be both found and enabled, since tapping a disabled confirm button
        // would not send the join.
        app.tap("new_ibSeat").allow().waitFor(() -> app.find("iv_ok") != null && app.find("iv_ok").isEnabled(), 5_000);
        app.tap("确定").waitFor(() -> app.toasts().contains("参加成功"), 5_000);
        // The start response names the guest put up, so the join made in the UI must have reached
        // the server.
        JsonObject started = new SecondClient(server, server.accounts().byId(room.ownerId))
                .call("chatroom/auction/start", "room_id", roomId);
        assertEquals(started.toString(), seller.user.id, started.getAsJsonObject("data").getAsJsonObject("guest").get("id").getAsLong());

        // The bidder enters before sending, and sends gift 66 to the seller's id.
        new SecondClient(server, "+8613800019002", "Bidda").enter(room.id).call("chatroom/gift/send", "room_id", roomId,
                "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(seller.user.id));
        app.waitFor(() -> app.texts().contains("67"), 15_000); // gift 66 is worth 67
        // The starting price text 当前价格 10 and the new 67 must both be on screen.
        assertTrue(app.describe(), app.texts().contains("当前价格 10") && app.texts().contains("67"));
    }

    /** The owner's screen follows the auction he runs: a user's join puts her up, 开拍, a bid, 结束 (asked first) and its result. */
    @Test
    public void theOwnerStartsAndEndsAnAuctionOnHisScreen() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(ChatRoomEndpoints.seededRoom(19));
        String roomId = String.valueOf(room.id);
        // The app runs as the room's owner here, so 开拍 and 结束 are tapped on the owner's screen.
        AppDriver app = InRoom.enter(server.accounts().byId(room.ownerId), room.id).waitMillis(4500);
        SecondClient seller = new SecondClient(server, "+8613800019003", "Sella").enter(room.id);
        seller.call("chatroom/auction/join", "room_id", roomId, "rel_type", "2", "days", "3", "price", "10");
        // The seller's name appearing shows that the join made through the backend reached the
        // owner's screen.
        app.waitFor(() -> app.texts().contains("Sella"), 8_000);

        app.tap("开拍").waitMillis(500);
        // Read from the server after the tap: the owner's 开拍 must have changed the sale to
        // saleState 3.
        assertEquals(3, seller.call("chatroom/auction/info", "room_id", roomId).getAsJsonObject("data").get("saleState").getAsInt());
        new SecondClient(server, "+8613800019004", "Bidda").enter(room.id).call("chatroom/gift/send", "room_id", roomId,
                "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(seller.user.id));
        app.waitFor(() -> app.texts().contains("67"), 8_000);
        // 结束 opens a confirmation first, so 确定 must be tapped before the result line can appear.
        app.tap("结束").tap("确定").waitFor(() -> app.texts().contains("Bidda 拍得 Sella"), 8_000);
        assertTrue(app.describe(), app.texts().contains("Bidda 拍得 Sella") && app.texts().contains("67"));
    }
}
