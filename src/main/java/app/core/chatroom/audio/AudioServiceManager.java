package app.core.chatroom.audio;

import app.core.chatroom.voice.AudioManagerHolder;
import app.main.room.audio.AudioService;

/**
 * The room voice service as the game screens use it (background music); null while the voice
 * service is not connected.
 */
public final class AudioServiceManager {

    private static final AudioServiceManager INSTANCE = new AudioServiceManager();

    private AudioServiceManager() {
    }

    public static AudioServiceManager getInstance() {
        return INSTANCE;
    }

    public AudioService getService() {
        return AudioManagerHolder.getInstance().getService();
    }
}
