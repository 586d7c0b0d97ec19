/*
 * Plays one APNG in an ApngImageView and turns the view's events into ApngAnimationListener
 * events. The setters only store values, so they must all be called before display(), which reads
 * them. display() builds an Apng with a new drawable and the loop count, installs an adapter on
 * the view, then starts an ApngTask made from uri, loops and mode.
 */
package app.common.apng.loader;

import app.common.apng.model.Apng;
import app.common.drawable.ApngDrawable;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * Plays one APNG (uri: a SourceWrapper uri or an asset name) in an ApngImageView, loops times,
 * in scale mode duration (see ApngImageView.PlayThread.computeScale), and tells an
 * ApngAnimationListener.
 */
public class ApngLoader {

    private String uri;
    private int mode;
    private int loops = 1;

    /**
     * Each call returns a new loader, so settings are never shared between plays.
     */
    public static ApngLoader getInstance() {
        return new ApngLoader();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** the scale mode of the play */
    public void setDuration(int mode) {
        this.mode = mode;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /**
     * The listener is called without null checks, so it must not be null.
     */
    public void display(ApngImageView view, final ApngAnimationListener listener) {
        final Apng apng = new Apng(uri);
        final ApngDrawable drawable = new ApngDrawable();
        drawable.setNumPlays(loops);
        apng.setDrawable(drawable);
        apng.setLoops(loops);
        view.setAnimationListener(new AnimationListener() {
            private int frames;

            @Override
            public void onAnimationStart(ApngTask task) {
                frames = 0;
                listener.onAnimationStart(drawable);
            }

            @Override
            public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
                // frames counts frames shown since start (first is 0), while the view's frameIndex
                // becomes subFrameIndex.
                listener.onAnimationFrame(apng, frames++, frameIndex);
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                // An end event with a null task is not passed on.
                if (task != null) {
                    listener.onAnimationEnd(apng);
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                listener.onAnimationFailed(apng);
            }
        });
        // The listener is set before starting, so the start event reaches it.
        view.start(new ApngTask(uri, loops, mode));
    }
}
