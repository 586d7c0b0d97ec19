package app.core.chatroom.manager;

import java.util.HashSet;
import java.util.Set;

import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.message.ChatRoomMessenger;

/**
 * Flags of the room's life the room screens share: whether a room is active (its IM set up) and
 * ready, which rooms were entered, the local mic state, and showing the room as a floating bubble.
 */
public final class RoomStateHelper {
    /** A room's IM is set up and running. */
    public static volatile boolean isActive;
    /** The room screen finished entering its room. */
    public static volatile boolean isReady;
    public static volatile boolean micOn;
    public static volatile boolean permissionGranted;
    private static final Set<String> entered = new HashSet<>();
    private static long activeRoomId;

    private RoomStateHelper() {
    }

    public static synchronized void markEntered(String roomKey, boolean value) {
        if (value) {
            entered.add(roomKey);
        } else {
            entered.remove(roomKey);
        }
        isActive = value;
        isReady = value;
    }

    public static synchronized boolean isEntered(String roomKey) {
        return entered.contains(roomKey);
    }

    public static synchronized void setRoomState(long roomId, boolean left) {
        if (left) {
            entered.remove("room_" + roomId);
            if (activeRoomId == roomId) {
                activeRoomId = 0;
                isActive = false;
                isReady = false;
            }
        } else {
            activeRoomId = roomId;
            isActive = true;
        }
    }

    public static void setMicState(boolean on, boolean notify) {
        micOn = on;
        if (notify) {
            ChatRoomMessenger.getInstance().setMicOn(on);
        }
    }

    public static void onPermissionGranted() {
        permissionGranted = true;
    }

    /** Shows (or hides) the room as the floating bubble. */
    public static void showFloat(boolean minimized, boolean show) {
        ChatRoomMessenger.getInstance().setMinimized(minimized && show);
        ChatRoomPanelManager.getInstance().setFloatShown(show);
        ChatRoomPanelManager.getInstance().setMinimized(minimized && show);
    }

    public static synchronized void resetState() {
        isReady = false;
        micOn = false;
    }

    public static synchronized void clear() {
        entered.clear();
        activeRoomId = 0;
        isActive = false;
        isReady = false;
        micOn = false;
    }
}
