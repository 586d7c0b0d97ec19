package app.common.chat.media.voice;

import android.media.MediaPlayer;

import com.evmebex.android.lib.utils.LogUtils;

import java.io.IOException;

import app.module.chat.im.voice.VoicePlayer;

/**
 * Plays the voice messages of the private chat inside a room: one at a time, remembering the row
 * (position) and the list (play type, VoiceChatType) it plays for; the output (earpiece or
 * speaker) is the app's voice routing (VoicePlayer's).
 */
public final class VoicePlayerManager {
    public static final int MODE_EARPIECE = VoicePlayer.MODE_EARPIECE;
    public static final int MODE_SPEAKER = VoicePlayer.MODE_SPEAKER;
    private static final VoicePlayerManager INSTANCE = new VoicePlayerManager();

    /** A voice message is playing. */
    public boolean active;
    private MediaPlayer player;
    private int position = -1;
    private String playType = "";

    public static VoicePlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String source, int position, String playType) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(source);
            mp.setOnCompletionListener(m -> stop());
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("VoicePlayerManager", "can't play " + source + ": " + e);
            mp.release();
            return;
        }
        player = mp;
        this.position = position;
        this.playType = playType == null ? "" : playType;
        active = true;
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
            player = null;
        }
        active = false;
        position = -1;
        playType = "";
    }

    /** The room chat closed: playback stops and the output goes back to the speaker. */
    public void release() {
        stop();
        setOutput(false, false);
    }

    public int getPosition() {
        return position;
    }

    public String getPlayType() {
        return playType;
    }

    /** MODE_EARPIECE or MODE_SPEAKER. */
    public int getMode() {
        return VoicePlayer.getInstance().getAudioMode();
    }

    /** earpiece true: to the earpiece, false: to the speaker (notify: tell the screens). */
    public void setOutput(boolean earpiece, boolean notify) {
        VoicePlayer.getInstance().setSpeakerMode(earpiece, notify);
    }
}
