package core.app.chatroom.treasure.box.keys.source;

import com.evmebex.android.boxbeans.TreasureBoxAcceptKeysBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Treasure-box keys the user received (IM 10003): kept as the latest one and handed to the room
 * screen's listeners (which show the surprise dialog).
 */
public class TreasureBoxAcceptKeysBeanSource {
    private static final TreasureBoxAcceptKeysBeanSource INSTANCE = new TreasureBoxAcceptKeysBeanSource();

    public interface Listener {
        void onKeysAccepted(TreasureBoxAcceptKeysBean bean);
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private TreasureBoxAcceptKeysBean latest;

    public static TreasureBoxAcceptKeysBeanSource getInstance() {
        return INSTANCE;
    }

    private TreasureBoxAcceptKeysBeanSource() {
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The keys last received and not yet taken, or null. */
    public synchronized TreasureBoxAcceptKeysBean take() {
        TreasureBoxAcceptKeysBean b = latest;
        latest = null;
        return b;
    }

    public synchronized void accept(TreasureBoxAcceptKeysBean bean) {
        if (bean == null) return;
        if (listeners.isEmpty()) {
            latest = bean;
            return;
        }
        for (Listener l : listeners) l.onKeysAccepted(bean);
    }
}
