package modules.plugin.room.seat.headwear;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-user seat decorations of the current room: the headwear picture worn on the seat and the
 * seat's hot number (shown when the room has hot numbers open). Nothing is
 * known until the room's decoration messages fill it.
 */
public final class HeadwearManager {

    private static final HeadwearManager INSTANCE = new HeadwearManager();

    private final Map<String, String> headwearUrls = new ConcurrentHashMap<>();
    private final Map<String, String> hotNumbers = new ConcurrentHashMap<>();
    private volatile boolean hotNumberOpen;

    private HeadwearManager() {
    }

    public static HeadwearManager getInstance() {
        return INSTANCE;
    }

    /** The headwear picture of the user, or null. */
    public String getHeadwearUrl(String userId) {
        return userId == null ? null : headwearUrls.get(userId);
    }

    public boolean isHotNumberOpen() {
        return hotNumberOpen;
    }

    /** The user's hot number as shown, or null. */
    public String getHotNumber(String userId) {
        return userId == null ? null : hotNumbers.get(userId);
    }
}
