package app.core.common.view.state;

/**
 * Whether a full-screen overlay (a guide, an animation) is over the room, during which the room's
 * input does not open.
 */
public final class OverlayState {
    public static final OverlayState INSTANCE = new OverlayState();
    private boolean showing;

    private OverlayState() {
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized boolean isShowing() {
        return showing;
    }
}
