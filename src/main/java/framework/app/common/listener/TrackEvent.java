package framework.app.common.listener;

/** Hears the 1v1 order push window: the order was grabbed, or the window was closed. */
public interface TrackEvent {
    void onGrabSuccess();

    void onClosed();
}
