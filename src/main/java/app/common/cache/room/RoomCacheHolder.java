package app.common.cache.room;

import app.shared.chatroom.manager.RoomCacheManager;

/**
 * The chat room page's hold on the data cached for the room it shows (RoomCacheManager); the page
 * clears it when it goes away.
 */
public final class RoomCacheHolder {
    private static final RoomCacheHolder INSTANCE = new RoomCacheHolder();

    private RoomCacheHolder() {
    }

    public static RoomCacheHolder getInstance() {
        return INSTANCE;
    }

    public void clear() {
        RoomCacheManager.getInstance().clear();
    }
}
