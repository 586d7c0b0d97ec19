package app.module.chat.im.ui.adapter;

/**
 * Voice rows of the private chat list. PLAYER_TAG is the tag their playback carries in
 * VoicePlayer, so the screen can tell its own playing row from others.
 */
public final class VoiceMessageHolder {
    public static final String PLAYER_TAG = "im_chat_voice";

    private VoiceMessageHolder() {
    }
}
