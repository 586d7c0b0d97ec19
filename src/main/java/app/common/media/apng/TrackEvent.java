/*
 * Configures one APNG play and hands it to an ApngImageView. The setters only store fields; into()
 * reads them once, installs an AnimationListener that turns the player's start, repeat and failure
 * into ApngCallback calls, then starts an ApngTask. The repeat counter lives in that listener, so
 * each into() call counts from zero.
 */
package app.common.media.apng;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import app.common.drawable.ApngDrawable;
import app.common.media.event.AnimationEvent;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * One APNG play on an ApngImageView, set up fluently: create(), uri (a SourceWrapper uri), loop
 * (play until stopped) or playCount passes, speed (the wanted frame rate; the view plays at the
 * file's own frame delays), then into(view, callback).
 */
public class TrackEvent {

    private String uri;
    private boolean loop;
    private int playCount = 1;
    private int speed;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public TrackEvent uri(String uri) {
        this.uri = uri;
        return this;
    }

    public TrackEvent loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public TrackEvent playCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    public TrackEvent speed(int speed) {
        this.speed = speed;
        return this;
    }

    public int getSpeed() {
        return speed;
    }

    public void into(ApngImageView view, final ApngCallback callback) {
        if (view == null) {
            return;
        }
        // A missing uri still reaches the callback, as an interrupt with a null source and zero
        // loop and frame.
        if (uri == null) {
            if (callback != null) {
                callback.onInterrupt(new AnimationEvent(null, 0, 0));
            }
            return;
        }
        final String source = uri;
        view.setAnimationListener(new AnimationListener() {
            // Repeats seen so far, reported as the loop index on failure: a failure after two
            // repeats gives loopIndex 2.
            private int loops;

            @Override
            public void onAnimationStart(ApngTask task) {
                if (callback != null) {
                    // onLoaded and onPlay fire together at start, with a new ApngDrawable rather
                    // than one built from the source.
                    callback.onLoaded(new ApngDrawable());
                    callback.onPlay(new AnimationEvent(source, 0, 0));
                }
            }

            @Override
            public void onAnimationRepeat(ApngTask task) {
                loops++;
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                if (callback != null) {
                    callback.onInterrupt(new AnimationEvent(source, loops, 0));
                }
            }
        });
        view.start(new ApngTask(source, loop ? ApngTask.INFINITE_LOOP : playCount, 0));
    }
}
