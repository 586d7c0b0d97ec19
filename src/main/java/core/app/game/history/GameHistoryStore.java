package core.app.game.history;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.google.gson.Gson;

/**
 * The games the signed-in account played lately, as the login answer gives them
 * (user_game_history), kept until the account is left.
 */
public final class GameHistoryStore {
    private static final String KEY = "user_game_history";

    private GameHistoryStore() {
    }

    public static void save(Object history) {
        if (history == null) {
            SPHelper.delete(KEY);
        } else {
            SPHelper.write(KEY, history instanceof String ? (String) history : new Gson().toJson(history));
        }
    }

    public static void clear() {
        SPHelper.delete(KEY);
    }
}
