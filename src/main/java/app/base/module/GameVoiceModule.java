package app.base.module;

/**
 * The mini-game module's voice, as the app registers it with AppManager2: a room mutes it while
 * the game view is closed.
 */
public interface GameVoiceModule {
    void setVoiceMuted(Object game, boolean muted);
}
