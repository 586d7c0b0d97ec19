package lib.app.voice.core;

/**
 * The voice engine the app has open (a room's or a call's). Whoever opens one registers it; the
 * main screen releases it when it is destroyed.
 */
public class VoiceEngineManager {

    public interface Engine {
        void release();
    }

    private static final VoiceEngineManager INSTANCE = new VoiceEngineManager();
    private Engine engine;

    public static VoiceEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setEngine(Engine engine) {
        this.engine = engine;
    }

    public synchronized void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }
}
