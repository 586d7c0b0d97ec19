package app.core.refresh.api.layout;

/**
 * The refresh layout as its listeners see it: what a listener may do to the layout it was called
 * from.
 */
public interface RefreshEvent {
    /** Lets load-more run again after finishLoadMoreWithNoMoreData. */
    void resetNoMoreData();
}
