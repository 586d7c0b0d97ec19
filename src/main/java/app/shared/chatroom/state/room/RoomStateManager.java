package app.shared.chatroom.state.room;

import java.util.HashMap;
import java.util.Map;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Flags of the room screen's state (by name), cleared when the room is left.
 */
public final class RoomStateManager {
    private static final RoomStateManager INSTANCE = new RoomStateManager();
    private final Map<String, Boolean> flags = new HashMap<>();

    private RoomStateManager() {
    }

    public static RoomStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String name, boolean value) {
        flags.put(name, value);
    }

    public synchronized boolean get(String name) {
        Boolean v = flags.get(name);
        return v != null && v;
    }

    /** The user is leaving the room's game. */
    public void setExitingGame(boolean exiting) {
        set("exitingGame", exiting);
    }

    /** The user has left the room. */
    public void setExited(boolean exited) {
        set("exited", exited);
    }

    public synchronized void clear() {
        flags.clear();
    }

    /**
     * Goes to the room numbered roomNumber from the room fromRoomId (the same app link the room
     * page uses to enter a room); noConfirm: without asking first. Returns whether it was routed.
     */
    public boolean openRoom(String fromRoomId, String roomNumber, boolean noConfirm, boolean fromRoom) {
        if (roomNumber == null || roomNumber.isEmpty() || roomNumber.equals(fromRoomId) && !fromRoom) {
            return false;
        }
        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
        return navigator != null && navigator.openScheme("exampleapp://enterChatroom?result={\"cid\":\""
                + roomNumber + "\",\"isNoConfirm\":" + noConfirm + "}");
    }
}
