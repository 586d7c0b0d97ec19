package core.common.app.quick.manager;

import com.evmebex.android.common.entity.HomePageEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.common.app.quick.listener.QuickOrderListener;

/**
 * The quick ("express") order entry of the home page and the user's running quick order, as the floating
 * views show them: whether the home page offers the entry (quickEnabled), whether a match is running
 * and its state, the number of gods that answered, the countdown text and the order type a tap starts.
 * The floating views register while attached and are told each change.
 */
public final class QuickOrderManager {
    private static final QuickOrderManager INSTANCE = new QuickOrderManager();

    public boolean quickEnabled;
    public boolean matching;
    public int matchState;
    public int godCount;
    public String countDownText = "";
    public int orderType;
    private HomePageEntity homePageEntity;
    private final List<QuickOrderListener> listeners = new CopyOnWriteArrayList<>();

    private QuickOrderManager() {
    }

    public static QuickOrderManager getInstance() {
        return INSTANCE;
    }

    /** The home page's entity; the entry is offered while it has a quick entry. */
    public void setHomePageEntity(HomePageEntity entity) {
        homePageEntity = entity;
        quickEnabled = entity != null && entity.getQuickEntry() != null;
        for (QuickOrderListener l : listeners) {
            l.onStateChange(matchState);
        }
    }

    public void addListener(QuickOrderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QuickOrderListener listener) {
        listeners.remove(listener);
    }
}
