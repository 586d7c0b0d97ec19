package module.core.room.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the room screen knows about the users in the room it shows (state by user id);
 * cleared when the room screen goes.
 */
public class UserState {

    private static final UserState INSTANCE = new UserState();
    private final Map<String, Object> states = new ConcurrentHashMap<>();

    public static UserState getInstance() {
        return INSTANCE;
    }

    public void put(String userId, Object state) {
        if (userId != null && state != null) {
            states.put(userId, state);
        }
    }

    public Object get(String userId) {
        return userId == null ? null : states.get(userId);
    }

    public void clear() {
        states.clear();
    }
}
