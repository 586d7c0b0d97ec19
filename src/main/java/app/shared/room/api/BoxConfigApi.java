package app.shared.room.api;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.chatroom.bbox.entity.BoxAvailableUserVo;
import com.evmebex.chatroom.bbox.entity.BoxConfigBean;
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxInstructionInfo;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxRankInfo;
import com.evmebex.chatroom.entity.ChatRoomWinningRecordInfo;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

/**
 * The treasure box's server calls (/chatroom/box/...): its config and the user's keys, opening,
 * buying and giving keys (for coins), the rank, the user's prizes, the rules and the sound switch.
 * owner: the caller's lifecycle (an RxFragment); the call ends with it.
 */
public final class BoxConfigApi {
    /** Not enough coins for the keys. */
    public static final int CODE_NO_BALANCE = 1110;
    /** Not enough keys to open. */
    public static final int CODE_NO_KEYS = 1111;

    private static final BoxConfigApi INSTANCE = new BoxConfigApi();

    private BoxConfigApi() {
    }

    public static BoxConfigApi getInstance() {
        return INSTANCE;
    }

    /** The config of the user's box (in no room); the observer gets it once, or the error. */
    public void fetchBoxConfig(Object owner, int userId, Observer<BoxConfigBean> observer) {
        observer.onSubscribe(Disposables.empty());
        ApiClient.post(owner, "/chatroom/box/config", ApiClient.params("user_id", userId), BoxConfigBean.class,
                new ApiRequest<BoxConfigBean>(null, bean -> {
                    observer.onNext(bean == null ? BoxConfigBean.getDefaultConfig() : bean);
                    observer.onComplete();
                }, error -> observer.onError(error)));
    }

    public void loadConfig(Object owner, long roomId, ApiRequest<BoxConfigBean> request) {
        ApiClient.post(owner, "/chatroom/box/config", ApiClient.params("room_id", roomId), BoxConfigBean.class, request);
    }

    public void loadBalance(Object owner, ApiRequest<BalanceEntity> request) {
        ApiClient.post(owner, "/chatroom/box/balance", ApiClient.params(), BalanceEntity.class, request);
    }

    /** Opens count boxes in the room; boxType 2 is the miracle open. */
    public void openBox(Object owner, int boxType, long roomId, int count, ApiRequest<BoxOpenSurprisedBean> request) {
        ApiClient.post(owner, "/chatroom/box/open", ApiClient.params("room_id", roomId, "box_type", boxType, "num", count),
                BoxOpenSurprisedBean.class, request);
    }

    /** type 1: by points won, 2: by boxes opened. */
    public void loadRank(Object owner, long userId, int type, ApiRequest<ChatRoomBoxRankInfo> request) {
        ApiClient.post(owner, "/chatroom/box/rank", ApiClient.params("user_id", userId, "type", type),
                ChatRoomBoxRankInfo.class, request);
    }

    public void loadRecords(Object owner, long userId, int page, ApiRequest<ChatRoomWinningRecordInfo> request) {
        ApiClient.post(owner, "/chatroom/box/records", ApiClient.params("user_id", userId, "page", page),
                ChatRoomWinningRecordInfo.class, request);
    }

    public void loadInstruction(Object owner, ApiRequest<ChatRoomBoxInstructionInfo> request) {
        ApiClient.post(owner, "/chatroom/box/instruction", ApiClient.params(), ChatRoomBoxInstructionInfo.class, request);
    }

    public void buyKeys(Object owner, long roomId, int count, ApiRequest<BoxConfigBean> request) {
        ApiClient.post(owner, "/chatroom/box/keys/buy", ApiClient.params("room_id", roomId, "num", count),
                BoxConfigBean.class, request);
    }

    public void giveKeys(Object owner, long roomId, String toUserId, int count, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/box/keys/give",
                ApiClient.params("room_id", roomId, "to_user_id", toUserId, "num", count), null, request);
    }

    /** type 1 room, 2 friends, 3 follows, 4 fans; offset from 0. */
    public void loadUsers(Object owner, int type, long roomId, int offset, ApiRequest<BoxAvailableUserVo> request) {
        ApiClient.post(owner, "/chatroom/box/users", ApiClient.params("type", type, "room_id", roomId, "offset", offset),
                BoxAvailableUserVo.class, request);
    }

    public void switchSound(Object owner, int value, ApiRequest<BoxConfigBean> request) {
        ApiClient.post(owner, "/chatroom/box/sound", ApiClient.params("switch", value), BoxConfigBean.class, request);
    }

    /** The error code of a failed call (0 when it is no ApiException). */
    public static int codeOf(Throwable error) {
        return error instanceof ApiException ? ((ApiException) error).getErrorCode() : 0;
    }
}
