package app.module.image.loader;

import android.view.View;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

import app.module.image.model.LoadResult;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * Plays an APNG once in an ApngImageView: create(), path (a SourceWrapper uri), prepare (the view
 * is shown for the play), endVisibility (what the view becomes when the play is over), then
 * into(view, callback), which tells the callback once when the play ends or fails.
 */
public class TrackEvent {

    private String path;
    private boolean prepare;
    private int endVisibility = -1;

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public TrackEvent path(String path) {
        this.path = path;
        return this;
    }

    public TrackEvent prepare() {
        this.prepare = true;
        return this;
    }

    public TrackEvent endVisibility(int visibility) {
        this.endVisibility = visibility;
        return this;
    }

    public void into(final ApngImageView view, final LoadCallback callback) {
        if (view == null || path == null) {
            if (callback != null) {
                callback.onComplete(new LoadResult(path, false));
            }
            return;
        }
        if (prepare) {
            view.setVisibility(View.VISIBLE);
        }
        final String source = path;
        view.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(ApngTask task) {
                if (task != null) {
                    finish(view, callback, new LoadResult(source, true));
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                finish(view, callback, new LoadResult(source, false));
            }
        });
        view.start(new ApngTask(source, 1, 0));
    }

    private void finish(ApngImageView view, LoadCallback callback, LoadResult result) {
        if (endVisibility >= 0) {
            view.setVisibility(endVisibility);
        }
        if (callback != null) {
            callback.onComplete(result);
        }
    }
}
