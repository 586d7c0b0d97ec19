package shared.core.room.extra.state;

/**
 * Whether the current room was entered directly (from a list), not from a link or another room.
 */
public final class RoomEnterState {
    public static volatile boolean isDirectlyEntered;

    private RoomEnterState() {
    }
}
