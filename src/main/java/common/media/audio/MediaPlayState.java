package common.media.audio;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app's players that one of them started playing (an EventBus event of this type),
 * so that the others can stop.
 */
public class MediaPlayState {
    /** When it started (ms). */
    public final long startedAt;

    public MediaPlayState(long startedAt) {
        this.startedAt = startedAt;
    }

    public static void notifyPlayStarted() {
        EventBus.getDefault().post(new MediaPlayState(System.currentTimeMillis()));
    }
}
