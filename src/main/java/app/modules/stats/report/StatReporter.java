package app.modules.stats.report;

import app.core.base.net.ApiClient;
import app.modules.net.callback.HttpCallback;

/**
 * Reports numbered app events (1003: the splash screen went on after consent) to the server.
 */
public final class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    private StatReporter() {
    }

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(int event) {
        ApiClient.post(null, "/stat/report", ApiClient.params("event", event), null,
                new HttpCallback<Object>(null, result -> {
                }, error -> {
                }));
    }
}
