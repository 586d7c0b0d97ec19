package app.modules.media.apng;

import com.evmebex.apng.apngimageview.ApngImageView;

import java.io.File;

import app.modules.error.LoadError;
import app.modules.media.result.MediaResult;
import app.shared.apng.request.ApngRequestBuilder;
import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;
import lib.apng.core.support.ApngPaths;

/**
 * One APNG play set up step by step (path, loops, scale mode) and played in an ApngImageView;
 * its course goes to an ApngCallback: onStart when it starts, onProgress for each new loop,
 * onSuccess when every loop has played, onError when it stopped early or can't be played.
 * release drops the copy of an asset made for playing it.
 */
public class TrackEvent {
    private String path;
    private int loopCount = 1;
    private int mode;
    private boolean autoPlay = true;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public TrackEvent setPath(String path) {
        this.path = path;
        return this;
    }

    public TrackEvent setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public TrackEvent setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** false: the play is only set up, into() does not start it. */
    public TrackEvent setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public void into(ApngImageView view, final ApngCallback callback) {
        if (view == null || !autoPlay) {
            return;
        }
        final String source = path;
        final int loops = loopCount;
        ApngRequestBuilder.create().load(source).setLoop(loops).setPlayMode(mode).into(view,
                new app.shared.apng.request.ApngCallback() {
                    @Override
                    public void onLoaded(ApngDrawable apngDrawable) {
                        if (callback != null) {
                            callback.onStart(new MediaResult(source, null));
                        }
                    }

                    @Override
                    public void onRepeat(ApngAnimation animation, int loop, int index) {
                        if (callback != null) {
                            callback.onProgress(new MediaResult(source, null), loop, loops);
                        }
                    }

                    @Override
                    public void onAnimationEnd(ApngAnimation animation) {
                        if (callback != null) {
                            callback.onSuccess(new MediaResult(source, null));
                        }
                    }

                    @Override
                    public void onAnimationStop(ApngAnimation animation) {
                        if (callback != null) {
                            callback.onError(new LoadError(source, new IllegalStateException("play stopped")));
                        }
                    }
                });
    }

    /** Deletes the cached copy of the asset at path (a SourceWrapper uri or a name). */
    public static void release(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        int scheme = path.indexOf("://");
        String name = scheme >= 0 ? path.substring(scheme + 3) : path;
        File cached = new File(ApngPaths.getCachePath(name));
        if (cached.isFile()) {
            cached.delete();
        }
    }
}
