package lib.app.common.route;

import com.evmebex.android.lib.utils.AppManager;

/**
 * Marks the main screen as started (its startup tasks ran, two seconds after it was created): from
 * then on app links open at once, and those that came earlier (SchemeLauncher) open now.
 */
public class RouteStartupHelper {
    private static final RouteStartupHelper INSTANCE = new RouteStartupHelper();
    private volatile boolean started;

    public static RouteStartupHelper getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
        SchemeLauncher.flush(AppManager.getAppManager().topActivity());
    }

    public boolean isStarted() {
        return started;
    }

    /** The main screen went away: links wait again for the next one. */
    public void reset() {
        started = false;
    }
}
