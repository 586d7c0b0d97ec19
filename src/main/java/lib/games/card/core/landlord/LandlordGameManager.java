package lib.games.card.core.landlord;

import com.evmebex.android.lib.mmkv.SPHelper;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;

/**
 * The user's running landlord (斗地主) game: quit leaves it on the server ("/landlord/quit") with
 * the stored game key, and the key is cleared once the server agreed.
 */
public class LandlordGameManager {
    private static final LandlordGameManager INSTANCE = new LandlordGameManager();

    public static LandlordGameManager getInstance() {
        return INSTANCE;
    }

    /** onQuit (may be null) is told when the game was left. */
    public void quit(final HttpCallbacks.ApiSuccessCallback<Object> onQuit) {
        final String key = UserSession.getUid() + "_GameKey";
        long gameKey = SPHelper.readLong(key, 0L);
        if (gameKey <= 0) {
            return;
        }
        ApiClient.post(null, "/landlord/quit", ApiClient.params("game_key", gameKey), null,
                new ApiRequest<Object>(null, data -> {
                    SPHelper.write(key, 0L);
                    if (onQuit != null) {
                        onQuit.onSuccess(data);
                    }
                }, error -> {
                }));
    }
}
