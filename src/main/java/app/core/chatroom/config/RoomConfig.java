package app.core.chatroom.config;

/**
 * Settings of the room screen that the game screens switch: whether the local user's microphone
 * may be used (the game turns it off for the seated players).
 */
public final class RoomConfig {
    private static final RoomConfig INSTANCE = new RoomConfig();

    private volatile boolean micEnabled = true;

    private RoomConfig() {
    }

    public static RoomConfig getInstance() {
        return INSTANCE;
    }

    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }
}
