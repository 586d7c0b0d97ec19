package app.common.chatroom.data.keyboard;

import com.evmebex.android.chatroom.KeyboardMenuList;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room keyboard's paid message kinds (nobility message, suona, broadcast ...) with their
 * prices and whether each is offered. The list is fetched from the server once, on first use;
 * until it has arrived no kind is offered.
 */
public final class KeyboardMenuManager {

    private static final KeyboardMenuManager INSTANCE = new KeyboardMenuManager();

    private volatile KeyboardMenuList menuList;
    private boolean requested;

    private KeyboardMenuManager() {
    }

    public static KeyboardMenuManager getInstance() {
        return INSTANCE;
    }

    /** The menu kind with this id, or null (not offered, or the list has not arrived yet). */
    public KeyboardMenuList.MenuItem findMenuItem(int id) {
        KeyboardMenuList list = menuList;
        if (list == null) {
            request();
            return null;
        }
        List<KeyboardMenuList.MenuItem> items = list.getItems();
        if (items != null) {
            for (KeyboardMenuList.MenuItem item : items) {
                if (item != null && item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public KeyboardMenuList.MenuItem getMenuItem(int id) {
        return findMenuItem(id);
    }

    private synchronized void request() {
        if (requested) {
            return;
        }
        requested = true;
        ApiClient.get(null, "/chatroom/keyboard/menu", ApiClient.params(), KeyboardMenuList.class,
                new ApiRequest<KeyboardMenuList>(null, list -> menuList = list, error -> {
                    synchronized (KeyboardMenuManager.this) {
                        requested = false;
                    }
                }));
    }
}
