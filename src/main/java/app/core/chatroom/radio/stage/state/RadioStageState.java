/*
 * A single shared flag for whether the radio stage panel is showing. Both accessors are
 * synchronized, so a read sees the latest write from any thread.
 */
package app.core.chatroom.radio.stage.state;

/**
 * Whether the radio room's stage panel is shown.
 */
public final class RadioStageState {
    private static final RadioStageState INSTANCE = new RadioStageState();
    private boolean showing;

    private RadioStageState() {
    }

    public static RadioStageState getInstance() {
        return INSTANCE;
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized boolean isShowing() {
        return showing;
    }
}
