package app.common.chat.api;

import com.evmebex.android.gift.ActivityGiftBean;
import com.evmebex.chatroom.entity.PlayVideoGiftListData;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of gift sending: to users (in a room, in a private chat), to a short video, and
 * the activity attached to a gift in a room.
 */
public final class GiftApi {

    private static final GiftApi INSTANCE = new GiftApi();

    private GiftApi() {
    }

    public static GiftApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sends {@code num} of gift {@code giftId} to each of {@code userIds}; {@code scope} says where
     * (room, private chat ...), {@code transactionId} makes a repeated send count once.
     */
    public void sendGift(Object owner, long[] userIds, int scope, int effectType, long giftId, int num, int type,
                         long transactionId, ApiRequest<PlayVideoGiftListData> request) {
        ApiClient.post(owner, "/gift/send", ApiClient.params("uids", join(userIds), "scope", scope,
                "effect_type", effectType, "gift_id", giftId, "num", num, "type", type,
                "transaction_id", transactionId), PlayVideoGiftListData.class, request);
    }

    /** Sends a gift to the author of a short video. */
    public void sendShortVideoGift(Object owner, long[] userIds, long videoUserId, long giftId, int num, int type,
                                   long transactionId, ApiRequest<PlayVideoGiftListData> request) {
        ApiClient.post(owner, "/gift/send/video", ApiClient.params("uids", join(userIds),
                "video_user_id", videoUserId, "gift_id", giftId, "num", num, "type", type,
                "transaction_id", transactionId), PlayVideoGiftListData.class, request);
    }

    /** The activity a gift opens in a room of a mode (its page and scope), if any. */
    public void queryActivityGift(Object owner, long roomId, long giftId, int roomMode,
                                  ApiRequest<ActivityGiftBean> request) {
        ApiClient.get(owner, "/gift/activity", ApiClient.params("room_id", roomId, "gift_id", giftId,
                "room_mode", roomMode), ActivityGiftBean.class, request);
    }

    private static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
