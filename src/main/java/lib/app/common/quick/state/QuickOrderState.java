package lib.app.common.quick.state;

import com.evmebex.android.common.entity.HomePageEntity;
import com.evmebex.android.quick.bean.CmdHasGodOrderBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.app.common.quick.listener.QuickOrderStateListener;

/**
 * The user's quick ("express") order as the main screen tracks it: started once the user placed
 * one, active while gods grab it (IM status 2), the number of grabbing gods, the tab the badge was
 * shown on and the home entity the order dialog shows.
 */
public class QuickOrderState {
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_ENDED = 2;

    private static final QuickOrderState INSTANCE = new QuickOrderState();

    public boolean started;
    public boolean active;
    public int grabGodsCount;
    public int currentTab = -1;
    public HomePageEntity homePageEntity;
    private final List<QuickOrderStateListener> listeners = new CopyOnWriteArrayList<>();

    public static QuickOrderState getInstance() {
        return INSTANCE;
    }

    /** An IM update of the order: status 2 keeps it active, any other status ends it. */
    public void update(CmdHasGodOrderBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getStatus() == 2) {
            active = true;
            grabGodsCount = bean.getGrab_gods_count();
            notifyListeners(STATE_ACTIVE);
        } else {
            end();
        }
    }

    /** The order was taken, cancelled or timed out. */
    public void end() {
        active = false;
        started = false;
        grabGodsCount = 0;
        notifyListeners(STATE_ENDED);
    }

    public void addListener(QuickOrderStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QuickOrderStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int type) {
        for (QuickOrderStateListener listener : listeners) {
            listener.onStateChange(type);
        }
    }
}
