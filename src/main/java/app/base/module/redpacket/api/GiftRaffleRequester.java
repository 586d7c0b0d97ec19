/*
 * Singleton that asks the server for a room's gift raffle entrance; the caller's ApiRequest
 * receives the parsed GiftRaffleEntranceEntity.
 */
package app.base.module.redpacket.api;

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** The gift raffle running in a room, for its pendant: /gift/raffle/entrance (room_id). */
public final class GiftRaffleRequester {
    private static final GiftRaffleRequester INSTANCE = new GiftRaffleRequester();

    public static GiftRaffleRequester getInstance() {
        return INSTANCE;
    }

    public void requestGiftRaffle(long chatRoomId, ApiRequest request) {
        // The room id goes out as room_id, and the passed request decides where results go.
        ApiClient.get(null, "/gift/raffle/entrance", ApiClient.params("room_id", chatRoomId), GiftRaffleEntranceEntity.class, request);
    }
}
