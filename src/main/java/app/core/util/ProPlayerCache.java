package app.core.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The user ids known to be professional players (e-sports pros), as the profile data marks them;
 * the profile's tracking reports "职业选手" for them.
 */
public final class ProPlayerCache {
    private static final ProPlayerCache INSTANCE = new ProPlayerCache();

    private final Set<String> proPlayers = Collections.synchronizedSet(new HashSet<>());

    public static ProPlayerCache getInstance() {
        return INSTANCE;
    }

    public void setProPlayer(String userId, boolean pro) {
        if (userId == null) return;
        if (pro) proPlayers.add(userId); else proPlayers.remove(userId);
    }

    public boolean isProPlayer(String userId) {
        return userId != null && proPlayers.contains(userId);
    }
}
