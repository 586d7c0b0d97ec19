package app.core.voice;

import android.os.RemoteException;

import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;

/**
 * The room voice after a game: the others' voices are heard again (a game may have muted them).
 */
public final class VoiceHelper {

    private VoiceHelper() {
    }

    public static void reset() {
        ChatRoomService service = AudioManagerHolder.getInstance().getService();
        if (service == null) {
            return;
        }
        try {
            service.setVoiceMuted(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
