package app.base.chatroom.game.manager;

import android.content.Context;

import com.evmebex.android.lib.retrofit.ApiException;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * The "who is undercover" game's server calls from the game views (/chatroom/undercover/...): end
 * one's own describing turn, rate the round's word (1 good, 2 bad), throw an egg (1) or a bean (2)
 * at the player describing, and the undercover's guess of the others' word. The callback (may be null)
 * is told the call went through (with no data) or the error.
 */
public final class MessageStore2 {

    public interface Callback {
        void onSuccess(String s);

        void onError(ApiException e);
    }

    private MessageStore2() {
    }

    public static void closeSpeak(Context context, Callback callback) {
        post(context, "/chatroom/undercover/close_speak",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId()), callback);
    }

    public static void evaluateWord(Context context, long wordId, int type, Callback callback) {
        post(context, "/chatroom/undercover/evaluate_word",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "w_id", wordId, "type", type), callback);
    }

    public static void throwProp(Context context, String toUserId, int type, Callback callback) {
        post(context, "/chatroom/undercover/throw",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "to_uid", toUserId, "type", type), callback);
    }

    public static void guessWord(Context context, String word, Callback callback) {
        post(context, "/chatroom/undercover/guess_word",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "word", word), callback);
    }

    private static void post(Context context, String path, java.util.Map<String, Object> params, Callback callback) {
        ApiClient.post(context, path, params, null, new ApiRequest<String>(null, s -> {
            if (callback != null) {
                callback.onSuccess(s);
            }
        }, e -> {
            if (callback != null) {
                callback.onError(e);
            }
        }));
    }
}
