/*
 * Plays an APNG in an ApngImageView as an ApngTask with the chosen loop count. With a listener, it
 * records the frame count from frame callbacks and reports the end or a failure as an ApngResult.
 * The static release deletes the player's cached copy of a relative source.
 */
package common.shared.media.apng;

import com.evmebex.android.lib.framework.SourceWrapper;
import apng.player.core.support.CacheUtils;
import com.evmebex.apng.apngimageview.ApngImageView;

import java.io.File;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;
import common.shared.media.frame.ApngResult;

/** Plays an APNG (a SourceWrapper address) in an ApngImageView a number of times. */
public class ApngLoader {
    private String source;
    /**
     * Handed to ApngTask as it is, with no clamping of 0 or negative values.
     */
    private int loopCount = 1;

    public static ApngLoader create() {
        return new ApngLoader();
    }

    /** Frees the cached copy the player made of an asset source. */
    public static void release(String source) {
        String path = SourceWrapper.get(source);
        // A null path deletes nothing, and paths starting with the file separator (absolute files)
        // are left alone.
        if (path != null && !path.startsWith(File.separator)) {
            File cached = new File(CacheUtils.getCachePath(path));
            if (cached.exists()) {
                cached.delete();
            }
        }
    }

    public ApngLoader load(String source) {
        this.source = source;
        return this;
    }

    public ApngLoader setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public void into(ApngImageView view, final ApngListener listener) {
        if (view == null) {
            return;
        }
        // Without a listener, this call sets none on the view.
        if (listener != null) {
            // A one-element array, because the anonymous class can only capture effectively final
            // locals. It holds the last frameCount seen, or 0 if playback fails before any frame.
            final int[] frames = {0};
            view.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(ApngTask t) {
                }

                @Override
                public void onAnimationFrame(ApngTask t, int frameCount, int frameIndex) {
                    frames[0] = frameCount;
                }

                @Override
                public void onAnimationEnd(ApngTask t) {
                    // source is read from the field when the callback runs, so a later load() on
                    // this loader changes the reported source.
                    listener.onAnimationEnd(new ApngResult(source, frames[0]));
                }

                @Override
                public void onAnimationFailed(ApngTask t) {
                    listener.onLoadFailed(new ApngResult(source, frames[0]));
                }
            });
        }
        view.start(new ApngTask(source, loopCount, 0));
    }
}
