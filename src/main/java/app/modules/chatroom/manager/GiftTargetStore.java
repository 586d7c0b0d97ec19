package app.modules.chatroom.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Who the gift panel sends to when it opens (the user ids picked on the seats or a message).
 */
public final class GiftTargetStore {
    private static final GiftTargetStore INSTANCE = new GiftTargetStore();
    private final List<String> targets = new ArrayList<>();

    private GiftTargetStore() {
    }

    public static GiftTargetStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setTargets(List<String> list) {
        targets.clear();
        if (list != null) {
            targets.addAll(list);
        }
    }

    public synchronized List<String> getTargets() {
        return new ArrayList<>(targets);
    }

    public synchronized void clear() {
        targets.clear();
    }
}
