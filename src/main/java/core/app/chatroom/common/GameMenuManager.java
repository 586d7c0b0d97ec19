package core.app.chatroom.common;

import app.base.chatroom.menu.BottomMenuManager;

/**
 * The room's games menu, loaded for a listener of the room screen (type 0: the games of the room's
 * bottom bar).
 */
public final class GameMenuManager {
    private static final GameMenuManager INSTANCE = new GameMenuManager();

    public static GameMenuManager getInstance() {
        return INSTANCE;
    }

    public void request(int type, BottomMenuManager.MenuListener listener) {
        BottomMenuManager.getInstance().requestMenus(BottomMenuManager.MENU_GAMES, (menuList, menus) -> {
            if (listener != null) {
                listener.onMenuListLoaded(menuList, menus);
            }
        });
    }
}
