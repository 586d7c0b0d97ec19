/*
 * play() checks its inputs, wraps a new ApngDrawable in an ApngAnimation with the level, and
 * installs an adapter that forwards the view's events to the ApngPlayListener. Only then does it
 * start an ApngTask made from uri, level and mode. The adapter moves the animation to each frame
 * before telling the listener, so the listener always sees the current frame. Every event is
 * guarded, so the listener may be null.
 */
package app.common.apng.player;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * One APNG play on an ApngImageView: create(), setUri (a SourceWrapper uri), setMode (the view's
 * scale mode), setLevel (how many times the file plays; 0 until stopped), then play(view, listener).
 * The listener's onAnimationFrame gets the frame within the pass and the count of frames shown
 * since the play began.
 */
public class TrackEvent {

    private String uri;
    private int mode;
    private int level = 1;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void play(ApngImageView view, final ApngPlayListener listener) {
        // With no view or uri nothing plays; the listener gets onAnimationEnd(null) at once.
        if (view == null || uri == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        final ApngAnimation animation = new ApngAnimation(new ApngDrawable(), level);
        view.setAnimationListener(new AnimationListener() {
            private int shown;

            @Override
            public void onAnimationStart(ApngTask task) {
                shown = 0;
                if (listener != null) {
                    listener.onAnimationStart(animation.getDrawable());
                }
            }

            @Override
            public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
                // The frame is moved before the listener runs so the listener reads the current
                // frame.
                animation.moveTo(frameIndex);
                if (listener != null) {
                    // Post-increment: the first frame reports 0, the third reports 2, and a
                    // restart resets it to 0.
                    listener.onAnimationFrame(animation, frameIndex, shown++);
                }
            }

            @Override
            public void onAnimationRepeat(ApngTask task) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                // An end event with a null task is dropped.
                if (task != null && listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                // A failure is reported as a normal end, so the listener cannot tell the two
                // apart.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        view.start(new ApngTask(uri, level, mode));
    }
}
