package app.core.refresh.api.listener;

import app.core.refresh.api.layout.RefreshEvent;

/**
 * Called when the user pulls the layout down (or autoRefresh runs).
 */
public interface RefreshListener {
    void onRefresh(RefreshEvent event);
}
