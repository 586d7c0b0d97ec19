package app.core.image.loader;

import android.graphics.drawable.Drawable;

/**
 * Hears how one image load ends. Override the methods you need: every "loaded" method is called
 * with the drawable when it is ready, every "finished" method when it has played to its end (at
 * once for a still image), and every "failed" method with the source when it cannot be loaded.
 */
public abstract class ImageLoadCallback {

    // loaded
    public void onStart(Drawable drawable) {}
    public void onLoadStarted(Drawable drawable) {}
    public void onAnimationStart(Drawable drawable) {}
    public void onLoaded(Drawable drawable) {}
    public void onLoadSuccess(Drawable drawable) {}
    public void onSuccess(Drawable drawable) {}
    public void onResourceReady(Drawable drawable) {}
    public void onReady(Drawable drawable) {}
    public void onLoadComplete(Drawable drawable) {}

    // finished
    public void onFinished(Drawable drawable) {}
    public void onFinish(Drawable drawable) {}
    public void onComplete(Drawable drawable) {}
    public void onAnimationEnd(Drawable drawable) {}
    public void onPlaybackEnd(Drawable drawable) {}

    // failed
    public void onLoadFailed(Drawable errorDrawable) {}
    public void onLoadFailed(String source) {}
    public void onLoadError(String source) {}
    public void onLoadFail(String source) {}
    public void onFailure(String source) {}
    public void onFailed(String source) {}
    public void onError(String source) {}

    /** Called by the loader when the drawable is ready. */
    public final void dispatchLoaded(Drawable d) {
        onStart(d);
        onLoadStarted(d);
        onAnimationStart(d);
        onLoaded(d);
        onLoadSuccess(d);
        onSuccess(d);
        onResourceReady(d);
        onReady(d);
        onLoadComplete(d);
    }

    /** Called by the loader when the drawable has played to its end (or at once for a still image). */
    public final void dispatchFinished(Drawable d) {
        onFinished(d);
        onFinish(d);
        onComplete(d);
        onAnimationEnd(d);
        onPlaybackEnd(d);
    }

    /** Called by the loader when the source cannot be loaded. */
    public final void dispatchFailed(String source, Drawable errorDrawable) {
        String s = source == null ? "" : source;
        onLoadFailed(errorDrawable);
        onLoadFailed(s);
        onLoadError(s);
        onLoadFail(s);
        onFailure(s);
        onFailed(s);
        onError(s);
    }
}
