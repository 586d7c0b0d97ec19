/*
 * Builds one APNG playback as a fluent chain: path, sourceType and flags are stored, and into()
 * wraps them in an ApngTask that it starts on the view. The view's animation callbacks become
 * ImageLoadListener events carrying the source. A missing view or path reports onError at once and
 * starts nothing.
 */
package base.common.image.loader;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import base.common.image.event.ImageLoadEvent;

import com.evmebex.apng.apngimageview.ApngImageView;

import j.u.e.x.ApngLoader;

/**
 * Plays an animated image (APNG) in an ApngImageView: create(), path (a SourceWrapper uri),
 * sourceType (the view's scale mode), flags (how many times it plays; 0 until stopped), then
 * into(view, listener). remove(source) frees the decoded copy kept for an asset.
 */
public class TrackEvent {

    private String path;
    private int sourceType;
    /**
     * Used as 1 when flags() is never called.
     */
    private int flags = 1;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    /**
     * Passes the source straight to ApngLoader.a.
     */
    public static void remove(String source) {
        ApngLoader.a(source);
    }

    public TrackEvent path(String path) {
        this.path = path;
        return this;
    }

    public TrackEvent sourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public TrackEvent flags(int flags) {
        this.flags = flags;
        return this;
    }

    public void into(ApngImageView view, final ImageLoadListener listener) {
        if (view == null || path == null) {
            if (listener != null) {
                listener.onError(new ImageLoadEvent(path, new IllegalArgumentException("no view or source")));
            }
            return;
        }
        // Captured so each event of this playback reports the source it started with, even if
        // path() is called again later.
        final String source = path;
        view.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(ApngTask task) {
                if (listener != null) {
                    listener.onReady(new ImageLoadEvent(source, null));
                }
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                // onStop is sent only for a non-null task.
                if (task != null && listener != null) {
                    listener.onStop(new ImageLoadEvent(source, null));
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                // The failure is wrapped in an IllegalStateException naming the source, so
                // getError() is non-null only for errors.
                if (listener != null) {
                    listener.onError(new ImageLoadEvent(source, new IllegalStateException("could not play " + source)));
                }
            }
        });
        // The task gets the source, the play count and the scale mode, in that order.
        view.start(new ApngTask(source, flags, sourceType));
    }
}
