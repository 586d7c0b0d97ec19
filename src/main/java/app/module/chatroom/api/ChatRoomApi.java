package app.module.chatroom.api;

import com.evmebex.android.chatroom.HourRankBean;
import com.evmebex.chatroom.entity.MeInQueueNumber;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import io.reactivex.Observer;

/**
 * The room calls of the floating room view and the room's message list: the seat queue's counts
 * (the applicants, and the user's own place), seats, reports and the hour rank. The room's other
 * calls are in {@link app.core.chatroom.api.ChatRoomApi}, which this one hands on to.
 */
public final class ChatRoomApi {

    private static final ChatRoomApi INSTANCE = new ChatRoomApi();

    private ChatRoomApi() {
    }

    public static ChatRoomApi getInstance() {
        return INSTANCE;
    }

    private static app.core.chatroom.api.ChatRoomApi api() {
        return app.core.chatroom.api.ChatRoomApi.getInstance();
    }

    /** How many users wait for a seat (the queue's length). */
    public void getApplyList(Object owner, long roomId, ApiRequest<MeInQueueNumber> request) {
        ApiClient.get(owner, "/chatroom/apply/queue", ApiClient.params("room_id", roomId), MeInQueueNumber.class, request);
    }

    /** The user's place in the seat queue. */
    public void getQueueNumber(Object owner, long roomId, ApiRequest<MeInQueueNumber> request) {
        api().getQueueNumber(owner, roomId, request);
    }

    public void queryAuction(Object owner, int roomId, int relationType, int days, int price, ApiRequest<Object> request) {
        api().queryAuction(owner, roomId, relationType, days, price, request);
    }

    public void downSeat(Object owner, long roomId, String seatId, ApiRequest<Object> request) {
        api().downSeat(owner, roomId, seatId, request);
    }

    public void reportMessage(Object owner, long roomId, long userId, String content, String reason,
                              ApiRequest<Object> request) {
        api().reportMessage(owner, roomId, userId, content, reason, request);
    }

    public void getHourRankInfo(Object owner, int roomId, Observer<HourRankBean> observer) {
        api().getHourRankInfo(owner, roomId, observer);
    }
}
