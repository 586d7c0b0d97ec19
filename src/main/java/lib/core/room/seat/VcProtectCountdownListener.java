package lib.core.room.seat;

/**
 * Told when a seat's voice-change protection countdown ends: {@link #onFinish()} when the seconds
 * were shown on the seat, {@link #onSilentFinish()} when the countdown ran hidden.
 */
public interface VcProtectCountdownListener {

    void onFinish();

    void onSilentFinish();
}
