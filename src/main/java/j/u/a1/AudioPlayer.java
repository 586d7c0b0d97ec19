/*
 * Plays one sound through one MediaPlayer at a time. start() tears down any earlier player,
 * resolves the source, prepares it asynchronously and begins playback once it is prepared.
 * Completion, an error or a setup failure each release the player and tell the optional listener
 * true or false at most once. stop() releases the player without telling the listener.
 */
package j.u.a1;

import android.content.Context;
import android.media.MediaPlayer;

import com.evmebex.android.lib.framework.SourceWrapper;

/**
 * Plays one sound file (a SourceWrapper file uri or a web url) once or looping, and releases itself
 * when it is done. start(listener) tells the listener (may be null) when the sound has ended.
 */
public class AudioPlayer {

    public interface OnFinishListener {
        void onFinish(boolean success);
    }

    private final Context context;
    private boolean looping;
    private String source;
    private MediaPlayer player;

    private AudioPlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AudioPlayer create(Context context) {
        return new AudioPlayer(context);
    }

    public void setLooping(Boolean looping) {
        this.looping = looping != null && looping;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void start(OnFinishListener listener) {
        // Stopping first means that restarting a sound never leaves the previous player running or
        // unreleased.
        stop();
        if (source == null) {
            if (listener != null) {
                listener.onFinish(false);
            }
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            String type = SourceWrapper.getType(source);
            // SourceWrapper turns a "file" source into a local path; any other source, such as a
            // web url, goes to setDataSource as it stands.
            mp.setDataSource("file".equals(type) ? SourceWrapper.get(source) : source);
            mp.setLooping(looping);
            mp.setOnCompletionListener(m -> {
                release(m);
                if (listener != null) {
                    listener.onFinish(true);
                }
            });
            mp.setOnErrorListener((m, what, extra) -> {
                release(m);
                if (listener != null) {
                    listener.onFinish(false);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the listener hears only false.
                return true;
            });
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.prepareAsync();
        } catch (Exception e) {
            release(mp);
            if (listener != null) {
                listener.onFinish(false);
            }
        }
    }

    public void stop() {
        MediaPlayer mp = player;
        if (mp != null) {
            try {
                mp.stop();
            } catch (Exception ignored) {
                // not started yet
            }
            release(mp);
        }
    }

    private void release(MediaPlayer mp) {
        mp.release();
        // The identity check stops a late callback from an older player from clearing a newer
        // player that was started since.
        if (player == mp) {
            player = null;
        }
    }
}
