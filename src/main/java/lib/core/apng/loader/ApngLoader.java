/*
 * Builds one APNG playback. setUrl and setLoopCount fill fields, then into makes a task from them.
 * It wraps the task in a FrameDecoder that every callback event receives, and starts the view on
 * the task.
 */
package lib.core.apng.loader;

import com.evmebex.apng.apngimageview.ApngImageView;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;
import lib.core.apng.decode.FrameDecoder;

/** Plays an APNG (url or path) in an ApngImageView a given number of times, telling a callback. */
public class ApngLoader {
    private String url;
    /**
     * Plays once when setLoopCount is never called.
     */
    private int loopCount = 1;

    public static ApngLoader create() {
        return new ApngLoader();
    }

    public ApngLoader setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApngLoader setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public void into(ApngImageView view, final ApngLoadCallback callback) {
        // A null view returns before any callback, so onPlayEnd and onLoadFailed never come.
        if (view == null) return;
        ApngTask task = new ApngTask(url, loopCount, 0);
        final FrameDecoder decoder = new FrameDecoder(task);
        // Without a callback no listener is set, and the view keeps whatever listener it already
        // had.
        if (callback != null) {
            view.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(ApngTask t) {
                    callback.onPlayStart(decoder);
                }

                @Override
                public void onAnimationEnd(ApngTask t) {
                    callback.onPlayEnd(decoder);
                }

                @Override
                public void onAnimationFailed(ApngTask t) {
                    callback.onLoadFailed(decoder);
                }

                @Override
                public void onAnimationFrame(ApngTask t, int frameCount, int frameIndex) {
                    // Each frame event overwrites the count, so onPlayEnd sees the last frame
                    // count the view reported.
                    decoder.setFrameCount(frameCount);
                }
            });
        }
        view.start(task);
    }
}
