package app.core.media;

import app.shared.chatroom.helper.media.MediaPlayerHelper;

/**
 * Stops the room's sound effect player.
 */
public final class PlayerHelper {
    private PlayerHelper() {
    }

    public static void release() {
        MediaPlayerHelper.getInstance().release();
    }
}
