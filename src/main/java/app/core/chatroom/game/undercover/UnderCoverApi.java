/*
 * Every call posts to a path under /chatroom/undercover with the room id read from ChatRoomManager
 * at call time. The answer is turned into a string before it reaches the Callback, so each screen
 * parses it into its own beans.
 */
package app.core.chatroom.game.undercover;

import android.content.Context;

import com.evmebex.android.lib.retrofit.ApiException;
import com.google.gson.JsonElement;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * The who-is-the-undercover game's server calls, for the room the user is in. Answers come back
 * as JSON text for the screen to read into its beans.
 */
public final class UnderCoverApi {

    /**
     * A success gets the answer as JSON text; a failure gets the request's ApiException.
     */
    public interface Callback {
        void onSuccess(String avalue);

        void onError(ApiException exception);
    }

    private UnderCoverApi() {
    }

    public static void getSync(Context context, Callback callback) {
        call("/chatroom/undercover/sync", ApiClient.params("room_id", roomId()), callback);
    }

    public static void getRule(Context context, Callback callback) {
        call("/chatroom/undercover/rule", ApiClient.params("room_id", roomId()), callback);
    }

    public static void getResult(Context context, Callback callback) {
        call("/chatroom/undercover/result", ApiClient.params("room_id", roomId()), callback);
    }

    /** Votes for the user as the undercover. */
    public static void vote(Context context, long userId, Callback callback) {
        // vote_id carries the id of the user voted for.
        call("/chatroom/undercover/vote", ApiClient.params("room_id", roomId(), "vote_id", userId), callback);
    }

    private static long roomId() {
        return ChatRoomManager.getInstance().getRoomId();
    }

    private static void call(String path, java.util.Map<String, Object> params, Callback callback) {
        ApiClient.post(null, path, params, JsonElement.class, new ApiRequest<JsonElement>(null, data -> {
            // With a null callback the call still goes out, but its answer is dropped.
            if (callback != null) {
                // A missing or JSON-null answer arrives as ""; anything else arrives as its JSON
                // text, so an object {"a":1} becomes the string {"a":1}.
                callback.onSuccess(data == null || data.isJsonNull() ? "" : data.toString());
            }
        }, error -> {
            if (callback != null) {
                callback.onError(error);
            }
        }));
    }
}
