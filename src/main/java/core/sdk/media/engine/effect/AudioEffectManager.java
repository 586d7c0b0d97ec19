/*
 * Forwards sound effect commands to the room voice service held by AudioManagerHolder.
 */
package core.sdk.media.engine.effect;

import android.os.RemoteException;

import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;

/**
 * The room voice engine's sound effects (by sound id).
 */
public final class AudioEffectManager {

    private static final AudioEffectManager INSTANCE = new AudioEffectManager();

    private AudioEffectManager() {
    }

    public static AudioEffectManager getInstance() {
        return INSTANCE;
    }

    public void stopEffect(int soundId) {
        // Does nothing while no service is held. A RemoteException from the cross-process call is
        // only printed, not rethrown.
        ChatRoomService service = AudioManagerHolder.getInstance().getService();
        if (service == null) {
            return;
        }
        try {
            service.stopEffect(soundId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
