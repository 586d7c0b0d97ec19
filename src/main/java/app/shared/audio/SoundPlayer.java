package app.shared.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.SourceWrapper;

/**
 * Plays one short sound (a room or game effect) from the assets, a file or a URL.
 * <pre>
 *   SoundPlayerBuilder.from(context).load(SourceWrapper.assets("open.mp3")).play(callback)
 *   SoundPlayer.getInstance().play("shengli.aac")   // an asset of the app, on the shared player
 * </pre>
 * A new play stops the one before it on the same player; the player is released when the sound
 * ends or fails, and the callback is told which.
 */
public class SoundPlayer {

    /** What happened to a play; every method may be left out. */
    public abstract static class Callback {
        public void onStart() {
        }

        public void onComplete() {
        }

        public void onError(Exception e) {
        }
    }

    private static volatile SoundPlayer shared;

    private final Context context;
    private String source;
    private boolean looping;
    private float volume = 1f;
    private MediaPlayer player;

    SoundPlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The app-wide player (the game rooms' effects). */
    public static SoundPlayer getInstance() {
        if (shared == null) {
            synchronized (SoundPlayer.class) {
                if (shared == null) {
                    shared = new SoundPlayer(AppMaster.getInstance().getAppContext());
                }
            }
        }
        return shared;
    }

    /** A SourceWrapper uri (assets://, file://), an http(s) URL or a file path. */
    public SoundPlayer load(String source) {
        this.source = source;
        return this;
    }

    public SoundPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public SoundPlayer setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        return this;
    }

    public String getSource() {
        return source;
    }

    public boolean isPlaying() {
        MediaPlayer p = player;
        try {
            return p != null && p.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Plays an asset by name ("shengli.aac") or any source {@link #load} takes. */
    public void play(String source) {
        if (source != null && !source.contains("://") && !source.startsWith("/")) {
            source = SourceWrapper.assets(source);
        }
        load(source).play((Callback) null);
    }

    public synchronized void play(Callback callback) {
        stop();
        if (source == null || source.isEmpty()) {
            if (callback != null) {
                callback.onError(new IllegalStateException("no sound loaded"));
            }
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            setSource(mp, source);
            mp.setLooping(looping);
            mp.setVolume(volume, volume);
            mp.setOnCompletionListener(m -> {
                release(m);
                if (callback != null) {
                    callback.onComplete();
                }
            });
            mp.setOnErrorListener((m, what, extra) -> {
                release(m);
                if (callback != null) {
                    callback.onError(new IllegalStateException("media error " + what + "/" + extra));
                }
                return true;
            });
            mp.prepare();
            mp.start();
            player = mp;
            if (callback != null) {
                callback.onStart();
            }
        } catch (Exception e) {
            release(mp);
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private void setSource(MediaPlayer mp, String source) throws Exception {
        if (source.startsWith(SourceWrapper.ASSETS)) {
            if (context == null) {
                throw new IllegalStateException("no context for " + source);
            }
            try (AssetFileDescriptor fd = context.getAssets().openFd(source.substring(SourceWrapper.ASSETS.length()))) {
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else if (source.startsWith(SourceWrapper.FILE)) {
            mp.setDataSource(source.substring(SourceWrapper.FILE.length()));
        } else {
            mp.setDataSource(source);
        }
    }

    public synchronized void stop() {
        MediaPlayer p = player;
        player = null;
        if (p != null) {
            try {
                p.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            p.release();
        }
    }

    public void release() {
        stop();
    }

    private synchronized void release(MediaPlayer mp) {
        if (player == mp) {
            player = null;
        }
        try {
            mp.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
