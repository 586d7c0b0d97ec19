package app.module.chat.im.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;

import java.io.IOException;

/**
 * Plays the voice messages of the chats, one at a time: the message's position in its list and the
 * list's tag say which row plays. Playback goes to the earpiece (audio mode 1) or the loudspeaker
 * (audio mode 2). It announces start and end with the broadcasts IMCHAT.START / IMCHAT.STOP.
 */
public class VoicePlayer {
    public static final String ACTION_START = "android.intent.action.IMCHAT.START";
    public static final String ACTION_STOP = "android.intent.action.IMCHAT.STOP";
    public static final int MODE_EARPIECE = 1;
    public static final int MODE_SPEAKER = 2;

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    public boolean isPlaying;
    private MediaPlayer player;
    private int playingPosition = -1;
    private String playerTag = "";
    private int audioMode = MODE_SPEAKER;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays a voice message (file path or URL) of row position in the list tagged tag. */
    public synchronized void play(String source, int position, String tag) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(audioMode == MODE_EARPIECE ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                    .build());
            mp.setDataSource(source);
            mp.setOnCompletionListener(m -> stop());
            mp.setOnErrorListener((m, what, extra) -> {
                stop();
                return true;
            });
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("VoicePlayer", "can't play " + source + ": " + e);
            mp.release();
            return;
        }
        player = mp;
        playingPosition = position;
        playerTag = tag == null ? "" : tag;
        isPlaying = true;
        broadcast(ACTION_START);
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
        boolean wasPlaying = isPlaying;
        isPlaying = false;
        playingPosition = -1;
        playerTag = "";
        if (wasPlaying) {
            broadcast(ACTION_STOP);
        }
    }

    public void release() {
        stop();
        setSpeakerMode(false, false);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public String getPlayerTag() {
        return playerTag;
    }

    public int getAudioMode() {
        return audioMode;
    }

    /**
     * earpiece true routes playback to the earpiece (in-call mode, speakerphone off), false to the
     * loudspeaker. notify also sends IMCHAT.START so the screen shows the mode.
     */
    public void setSpeakerMode(boolean earpiece, boolean notify) {
        audioMode = earpiece ? MODE_EARPIECE : MODE_SPEAKER;
        Context context = AppMaster.getInstance().getAppContext();
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(!earpiece);
            }
        }
        if (notify && isPlaying) {
            broadcast(ACTION_START);
        }
    }

    private static void broadcast(String action) {
        Context context = AppMaster.getInstance().getAppContext();
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }
}
