/*
 * Starts the RN activity over the app's current top activity, passing it the mini game route and
 * the room id as a small JSON object. Nothing opens when no activity is on top.
 */
package core.game.room.play.manager;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.reactnative.activity.LYGRNActivity;

/**
 * Opens the room's mini game (an RN page of the room, over the room screen).
 */
public final class MiniGameManager {
    private static final MiniGameManager INSTANCE = new MiniGameManager();
    public static final String ROUTE = "MiniGame";

    public static MiniGameManager getInstance() {
        return INSTANCE;
    }

    public void open(long roomId) {
        Activity activity = AppManager.getAppManager().topActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LYGRNActivity.class);
        intent.putExtra("routeName", ROUTE);
        // The id is a long, so it goes into the JSON as a bare number: room 42 gives
        // {"roomId":42}.
        intent.putExtra("json", "{\"roomId\":" + roomId + "}");
        activity.startActivity(intent);
    }
}
