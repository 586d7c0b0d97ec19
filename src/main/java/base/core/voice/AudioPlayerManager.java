package base.core.voice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the parts that wait for a voice recording (the chat that sends it, the voice-card editor)
 * that one was recorded: its file, name, the two recorder extras and its length in seconds.
 */
public final class AudioPlayerManager {

    public interface RecordListener {
        void onRecorded(String path, String fileName, String extraA, String extraB, String seconds);
    }

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private final List<RecordListener> listeners = new CopyOnWriteArrayList<>();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void addRecordListener(RecordListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRecordListener(RecordListener listener) {
        listeners.remove(listener);
    }

    public void notifyRecorded(String path, String fileName, String extraA, String extraB, String seconds) {
        for (RecordListener listener : listeners) {
            listener.onRecorded(path, fileName, extraA, extraB, seconds);
        }
    }
}
