package app.core.service;

/**
 * The voice introduction that plays now and for whom (AppManager2.getVoicePlayer()): a list row
 * asks whether it is the one playing, and marks it playing or stopped.
 */
public class VoicePlayer {
    private String userId;
    private boolean playing;

    public synchronized boolean isPlayingBy(String userId) {
        return userId != null && userId.equals(this.userId);
    }

    public synchronized void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The player now plays for userId. */
    public synchronized void bind(String userId) {
        this.userId = userId;
    }
}
