package app.core.chatroom.api;

import com.evmebex.android.mahjong.MahJongBean;
import com.evmebex.android.mahjong.MahJongSeat;
import com.evmebex.android.mahjong.MahjongRelation;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of the guard-relation ("mahjong") room: the board's state, seat operations,
 * arranging and taking seats, and applying for a relation between two guests.
 */
public final class MahjongApi {

    private static final MahjongApi INSTANCE = new MahjongApi();

    private MahjongApi() {
    }

    public static MahjongApi getInstance() {
        return INSTANCE;
    }

    /** The board of a room: status, seats, guard values, leader group. */
    public void fetchMahjongDetail(Object owner, long roomId, ApiRequest<MahJongBean> request) {
        ApiClient.get(owner, "/mahjong/detail", ApiClient.params("room_id", roomId), MahJongBean.class, request);
    }

    /** A host's operation on the board (start, rest, shake ...) with its values. */
    public void seatOperation(Object owner, long roomId, int actionType, long value1, long value2, long value3,
                              int value4, long seatId, boolean forceRefresh, ApiRequest<Object> request) {
        ApiClient.post(owner, "/mahjong/operate", ApiClient.params("room_id", roomId, "type", actionType,
                "value1", value1, "value2", value2, "value3", value3, "value4", value4, "seat_id", seatId,
                "force", forceRefresh ? 1 : 0), null, request);
    }

    /** The relation the current pair can form (who, guard value, success). */
    public void submitRelation(Object owner, long roomId, ApiRequest<MahjongRelation> request) {
        ApiClient.post(owner, "/mahjong/relation", ApiClient.params("room_id", roomId), MahjongRelation.class,
                request);
    }

    /** Applies for a relation of a type and a number of days between two users. */
    public void applyRelation(Object owner, long roomId, int type, long userA, long userB, long relationId,
                              long relationDay, long guardValue, boolean success, ApiRequest<MahJongBean> request) {
        ApiClient.post(owner, "/mahjong/relation/apply", ApiClient.params("room_id", roomId, "type", type,
                "user_a", userA, "user_b", userB, "relation_id", relationId, "days", relationDay,
                "guard_val", guardValue, "is_success", success ? 1 : 0), MahJongBean.class, request);
    }

    /** Saves the host's arrangement of the guests on the board's seats. */
    public void updateSeats(Object owner, long roomId, List<MahJongSeat> seats, ApiRequest<MahJongBean> request) {
        ApiClient.post(owner, "/mahjong/seats", ApiClient.params("room_id", roomId, "seats", seats),
                MahJongBean.class, request);
    }

    /** Puts a guest on a board seat. */
    public void takeSeat(Object owner, long roomId, long guestId, String seatId, ApiRequest<MahJongBean> request) {
        ApiClient.post(owner, "/mahjong/seat/take", ApiClient.params("room_id", roomId, "guest_id", guestId,
                "seat_id", seatId), MahJongBean.class, request);
    }
}
