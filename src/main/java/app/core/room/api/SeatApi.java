package app.core.room.api;

import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Seat calls of the room screens: apply for a seat, take a seat's action, swap seats.
 */
public final class SeatApi {
    private static final SeatApi INSTANCE = new SeatApi();

    private SeatApi() {
    }

    public static SeatApi getInstance() {
        return INSTANCE;
    }

    /** Applies for a seat of the type (2 a boss seat, 3 a normal one). */
    public void applySeat(Object owner, long roomId, int seatType, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/apply", ApiClient.params("room_id", roomId, "seat_type", seatType), null, request);
    }

    /** Takes the seat (sits down on it, or leaves it when the user holds it). */
    public void operateSeat(Object owner, long roomId, String seatId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/operate", ApiClient.params("room_id", roomId, "seat_id", seatId), null, request);
    }

    /** Asks the other guest to swap seats (type 1 a request). */
    public void exchangeSeat(Object owner, long roomId, long fromGuest, String fromSeatId, long toGuest, String toSeatId,
                             int type, ApiRequest<SeatExchangeEntity> request) {
        ApiClient.post(owner, "/chatroom/seat/exchange", ApiClient.params("room_id", roomId, "from_guest", fromGuest,
                "from_seat_id", fromSeatId, "to_guest", toGuest, "to_seat_id", toSeatId, "type", type),
                SeatExchangeEntity.class, request);
    }
}
