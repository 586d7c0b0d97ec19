package app.shared.kit.page;

import android.app.Activity;

import java.util.Map;

import app.base.chatroom.game.manager.ChatRoomGameManager;

/**
 * Takes the user into a room's script game from a React Native page once the mic may be used:
 * joins the script scriptId of game gameId (freeMic: with an open mic). The listener hears the
 * outcome: "isError" is "" when the user is in, else the error text.
 */
public final class PageOpener {
    private static final PageOpener INSTANCE = new PageOpener();

    public interface ResultListener {
        void onResult(Map<String, Object> result);
    }

    public static PageOpener getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String gameId, String scriptId, String scriptKey, boolean freeMic,
                     ResultListener listener) {
        ChatRoomGameManager.getInstance().joinScript(gameId, scriptId, freeMic,
                map -> {
                    if (listener != null) {
                        listener.onResult(map);
                    }
                });
    }
}
