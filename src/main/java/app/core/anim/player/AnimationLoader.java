/*
 * Builder-style player: create(), then load and setLoops in any order, then into() starts an
 * ApngTask on the view with the values held at that moment. A given callback is wrapped so each
 * player event reports one AnimationItem.
 */
package app.core.anim.player;

import com.evmebex.apng.apngimageview.ApngImageView;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;
import app.core.anim.model.AnimationItem;
import common.shared.media.apng.ApngLoader;

/** Plays an animation file (a SourceWrapper address) in an ApngImageView a number of times. */
public class AnimationLoader {
    private String source;
    /**
     * One play unless setLoops is called.
     */
    private int loops = 1;

    public static AnimationLoader create() {
        return new AnimationLoader();
    }

    /** Frees what the player kept of the source. */
    public static void release(String source) {
        ApngLoader.release(source);
    }

    public AnimationLoader load(String source) {
        this.source = source;
        return this;
    }

    public AnimationLoader setLoops(int loops) {
        this.loops = loops;
        return this;
    }

    public void into(ApngImageView view, final AnimationCallback callback) {
        // A null view returns before any listener is set, so the callback hears nothing.
        if (view == null) {
            return;
        }
        // Built once, so start, end and failure hand the callback the same object.
        final AnimationItem item = new AnimationItem(source, loops);
        // Without a callback the view's listener is left as it is.
        if (callback != null) {
            view.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(ApngTask t) {
                    callback.onStart(item);
                }

                @Override
                public void onAnimationEnd(ApngTask t) {
                    callback.onFinished(item);
                }

                @Override
                public void onAnimationFailed(ApngTask t) {
                    callback.onFailed(item);
                }
            });
        }
        // Source and loops are read here, so later load or setLoops calls leave this playback
        // unchanged.
        view.start(new ApngTask(source, loops, 0));
    }
}
