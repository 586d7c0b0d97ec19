package app.core.chatroom.play;

/**
 * The play the user is in: its type, whether a game is running and in which room. The game
 * screens write it when the user leaves a game.
 */
public final class PlayModeManager {

    private static final PlayModeManager INSTANCE = new PlayModeManager();

    private volatile String playType;
    private volatile boolean playing;
    private volatile String roomId;

    private PlayModeManager() {
    }

    public static PlayModeManager getInstance() {
        return INSTANCE;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
