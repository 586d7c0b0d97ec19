package app.core.room.menu;

import com.evmebex.chatroom.bottommenu.BottomMenuList;

import java.util.List;

import app.base.chatroom.menu.BottomMenuManager;

/**
 * The default handling of BottomMenuManager.MenuListener's menu-loaded event: when the room's menu
 * comes with games, the listener is asked to check the game guide.
 */
public final class BottomMenuListenerDefaults {
    private BottomMenuListenerDefaults() {
    }

    public static void onMenuListLoaded(BottomMenuManager.MenuListener listener, BottomMenuList menuList, List gameInfo) {
        if (listener != null && menuList != null && gameInfo != null && !gameInfo.isEmpty()) {
            listener.onGameGuideCheck();
        }
    }
}
