package base.core.app.listener;

/**
 * What a voice recording tells its screen: it is ready, the last seconds count down, it finished on
 * its own at the maximum length (file and length in milliseconds), the recorder was released, and
 * the recording dialog should close.
 */
public interface VoiceRecordListener {
    void onClose();

    void onCountDown(int count);

    void onPrepared();

    void onFinished(String filePath, long durationMs);

    void onReleased();
}
