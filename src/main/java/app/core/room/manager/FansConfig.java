package app.core.room.manager;

/**
 * Switches of the radio room's fan team.
 */
public final class FansConfig {

    /** When set, the "join the fan team" tip is never scheduled. */
    public static boolean skipFansTip = false;

    private FansConfig() {
    }
}
