package modules.base.room.voice;

/**
 * The two ends of a seat's voice change: the changed voice runs out ({@link #onVoiceChangeEnd()}),
 * then the protection period after it ({@link #onProtectEnd()}).
 */
public interface VoiceChangeListener extends lib.core.room.seat.VcProtectCountdownListener {

    void onVoiceChangeEnd();

    void onProtectEnd();

    /** the silent countdown (the voice change) ran out */
    @Override
    default void onSilentFinish() {
        onVoiceChangeEnd();
    }

    /** the shown countdown (the protection) ran out */
    @Override
    default void onFinish() {
        onProtectEnd();
    }
}
