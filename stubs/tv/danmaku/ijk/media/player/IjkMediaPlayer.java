package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, can't load on the JVM). It keeps
 * the player's state machine: a data source, prepareAsync reports prepared on the main thread,
 * start plays for {@link #NOMINAL_DURATION_MS} (no decoding happens, so no frame reaches the
 * surface) and then reports completion; stop/reset/release end it. A file that does not exist
 * (file paths only) is reported through the error listener.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /** How long a "playback" lasts without a decoder to know the real length. */
    public static final long NOMINAL_DURATION_MS = 3000;
    public static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private String dataSource;
    private Surface surface;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private final Runnable completion = () -> {
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    };

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    public void prepareAsync() {
        if (released || dataSource == null) {
            return;
        }
        handler.post(() -> {
            if (released) {
                return;
            }
            if (dataSource.startsWith("/") && !new java.io.File(dataSource).exists()) {
                if (onErrorListener != null) {
                    onErrorListener.onError(this, MEDIA_ERROR_IO, 0);
                }
                return;
            }
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        if (!prepared || released || playing) {
            return;
        }
        playing = true;
        handler.postDelayed(completion, NOMINAL_DURATION_MS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
    }

    public void release() {
        reset();
        released = true;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }
}
