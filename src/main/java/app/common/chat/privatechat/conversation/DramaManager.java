package app.common.chat.privatechat.conversation;

import com.evmebex.android.game.drama.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The roles of a script (drama) room: which role each player plays, so the private chats inside
 * the room show role names, and which player's chat is selected now.
 */
public final class DramaManager {
    private static final DramaManager INSTANCE = new DramaManager();
    private final Map<String, DramaBean> roles = new HashMap<>();
    private String selectedTarget;

    public static DramaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putDrama(String userId, DramaBean role) {
        if (userId != null && role != null) {
            roles.put(userId, role);
        }
    }

    /** The role of a player, or null when the room gave them none. */
    public synchronized DramaBean getDrama(String userId) {
        return userId == null ? null : roles.get(userId);
    }

    public synchronized void selectTarget(String userId) {
        selectedTarget = userId;
    }

    public synchronized String getSelectedTarget() {
        return selectedTarget;
    }

    /** The room closed: roles and selection are forgotten. */
    public synchronized void clear() {
        roles.clear();
        selectedTarget = null;
    }
}
