package app.module.room.manager;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Whether the room's game list has a game the user has not opened yet (the game button's red dot).
 * Kept in the app's preferences.
 */
public final class GameGuideManager {
    private static final GameGuideManager INSTANCE = new GameGuideManager();
    private static final String KEY = "game_guide_has_new_game";

    public static GameGuideManager getInstance() {
        return INSTANCE;
    }

    public boolean hasNewGame() {
        return SPHelper.readBoolean(KEY, false);
    }

    public void setHasNewGame(boolean hasNew) {
        SPHelper.write(KEY, hasNew);
    }
}
