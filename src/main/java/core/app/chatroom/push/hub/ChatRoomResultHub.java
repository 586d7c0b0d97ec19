/*
 * Delivers personal-room results to the registered listeners and holds at most one result while
 * none is registered: a later result replaces it, and the first listener added receives it once
 * and clears it.
 */
package core.app.chatroom.push.hub;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The result of a personal-room session pushed over IM (9168), handed to the room screen that
 * registered here; kept until one registers when none is open.
 */
public class ChatRoomResultHub {
    private static final ChatRoomResultHub INSTANCE = new ChatRoomResultHub();

    public interface Listener {
        void onResult(ChatRoomPersonResult result);
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private ChatRoomPersonResult pending;

    public static ChatRoomResultHub getInstance() {
        return INSTANCE;
    }

    private ChatRoomResultHub() {
    }

    public synchronized void addListener(Listener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        // The held result goes only to the first listener added after it arrived, under the same
        // lock that onResult stores it with.
        if (pending != null) {
            listener.onResult(pending);
            pending = null;
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void onResult(ChatRoomPersonResult result) {
        if (result == null) return;
        // With no listeners the result is held instead of dropped.
        if (listeners.isEmpty()) {
            pending = result;
            return;
        }
        for (Listener l : listeners) l.onResult(result);
    }
}
