package app.core.refresh.api.listener;

import app.core.refresh.api.layout.RefreshEvent;

/**
 * Called when the content is scrolled to its end while load-more is enabled.
 */
public interface LoadMoreListener {
    void onLoadMore(RefreshEvent event);
}
