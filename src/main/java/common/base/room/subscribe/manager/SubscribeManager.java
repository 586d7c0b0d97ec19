package common.base.room.subscribe.manager;

/**
 * Where the subscribed rooms start in the room list that shows them after the plain rooms
 * (SubscribeRoomAdapter puts its section titles by it); 0 while the list has no plain rooms.
 */
public final class SubscribeManager {
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private int subscribeStartIndex;

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    public int getSubscribeStartIndex() {
        return subscribeStartIndex;
    }

    public void setSubscribeStartIndex(int index) {
        subscribeStartIndex = Math.max(0, index);
    }
}
