package app.core.order.event;

/**
 * The user's companion-play state changed; 0: play mode ended (no instant order any more).
 */
public class PlayStateChangedEvent {
    public final int state;

    public PlayStateChangedEvent(int state) {
        this.state = state;
    }
}
