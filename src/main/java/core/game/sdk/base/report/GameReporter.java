package core.game.sdk.base.report;

import app.core.track.EventTracker;

/** Reports the room's SUD game events to analytics (1: the game was closed). */
public final class GameReporter {
    private static final GameReporter INSTANCE = new GameReporter();

    private GameReporter() {
    }

    public static GameReporter getInstance() {
        return INSTANCE;
    }

    public void report(int event) {
        EventTracker tracker = new EventTracker();
        tracker.setEventName("sudGame");
        tracker.put("event", event);
        tracker.track();
    }
}
