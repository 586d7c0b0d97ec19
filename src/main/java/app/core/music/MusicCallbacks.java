package app.core.music;

/**
 * What a {@link MusicPlayerManager} tells its listener.
 */
public final class MusicCallbacks {
    private MusicCallbacks() {
    }

    public interface Listener {
        /** The source could not be played (the player's reason). */
        void onError(String reason);

        /** The source played to its end; looping: whether it starts again by itself. */
        void onComplete(boolean looping);

        /** Playing started (true) or paused/stopped (false). */
        void onPlayStateChanged(boolean playing);
    }
}
