package core.app.chatroom.track.state;

/**
 * Whether a room was entered since the app started (for the first-entry tracking).
 */
public final class RoomEntryFlags {
    public static volatile boolean hasEntered;

    private RoomEntryFlags() {
    }
}
