/*
 * Plays one APNG on an ApngImageView and turns the view's animation callbacks into
 * TrackEventAdapter events that carry a TrackInfo. The setters only store values; play() reads
 * them when it builds the TrackInfo and the ApngTask, so a setter called after play() does not
 * change that play.
 */
package base.util.anim.player;

import android.view.View;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import base.util.anim.info.TrackInfo;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * One APNG play on an ApngImageView: create(), setSource (a SourceWrapper uri), setLoopCount (0 =
 * until stopped), setEndVisibility (the view's visibility once the play ends), then play(view, adapter).
 */
public class TrackEvent {

    private String source;
    private int loopCount = 1;
    /**
     * -1 matches none of the View visibility constants, so by default end() leaves the view's
     * visibility as it was.
     */
    private int endVisibility = -1;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setEndVisibility(int endVisibility) {
        this.endVisibility = endVisibility;
    }

    public void play(final ApngImageView view, final TrackEventAdapter adapter) {
        // A missing view or source is reported through onError at once, before any listener is
        // attached or anything starts.
        if (view == null || source == null) {
            if (adapter != null) {
                adapter.onError();
            }
            return;
        }
        final TrackInfo info = new TrackInfo(source, loopCount);
        view.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(ApngTask task) {
                if (adapter != null) {
                    adapter.onStart(info);
                }
            }

            @Override
            public void onAnimationRepeat(ApngTask task) {
                // Each repeat advances the TrackInfo shared by all callbacks of this play, so an
                // adapter that keeps it can see which loop is playing; the first loop is 0.
                info.setLoopIndex(info.getLoopIndex() + 1);
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                end(view);
                if (adapter != null) {
                    // An end with a null task is reported as a stop before the loops ran out
                    // (onStop); an end with a task is reported as a full play (onComplete).
                    if (task == null) {
                        adapter.onStop(info);
                    } else {
                        adapter.onComplete(info);
                    }
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                end(view);
                if (adapter != null) {
                    adapter.onError();
                }
            }
        });
        view.start(new ApngTask(source, loopCount, 0));
    }

    private void end(View view) {
        if (endVisibility == View.VISIBLE || endVisibility == View.INVISIBLE || endVisibility == View.GONE) {
            view.setVisibility(endVisibility);
        }
    }
}
