package common.cat.game.play.logic;

import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.net.callback.IActionCallInterface;

/**
 * The bomb-cat prompts' answers to the game server: escape from the ghost, rescue a teammate, put
 * the ghost back at a position. Sent through CatActionRequester.
 */
public final class CatApi {
    private static final CatApi INSTANCE = new CatApi();

    private CatApi() {
    }

    public static CatApi getInstance() {
        return INSTANCE;
    }

    public void sendEscape(int type, long roomId, IActionCallInterface callback) {
        CatActionRequester.getInstance().escape(type, roomId, callback);
    }

    public void sendRescue(int type, long roomId, IActionCallInterface callback) {
        CatActionRequester.getInstance().rescue(type, roomId, callback);
    }

    public void sendPutBack(int pos, long roomId, IActionCallInterface callback) {
        CatActionRequester.getInstance().putBack(pos, roomId, callback);
    }
}
