package modules.base.room.voice;

/**
 * The two ends of a seat's voice change: the changed voice runs out ({@link #onVoiceChangeEnd()}),
 * then the protection period after it ({@link #onProtectEnd()}).
 */
public interface VoiceChangeListener {

    void onVoiceChangeEnd();

    void onProtectEnd();
}
