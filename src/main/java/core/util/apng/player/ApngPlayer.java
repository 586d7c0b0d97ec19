package core.util.apng.player;

import android.view.View;

import com.evmebex.apng.apngimageview.ApngImageView;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

/**
 * Plays an APNG once in an APNG view, for as long as the view hosting it is on screen, and tells
 * the callback whether it played to its end.
 */
public final class ApngPlayer {

    /** Told once: true when the animation played to its end, false when it failed or was dropped. */
    public interface PlayCallback {
        void onResult(boolean played);
    }

    private ApngPlayer() {
    }

    public static void play(View host, ApngImageView view, String source, PlayCallback callback) {
        if (view == null || source == null || (host != null && !host.isAttachedToWindow() && !view.isAttachedToWindow())) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(ApngTask task) {
                if (callback != null && task != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        view.start(new ApngTask(source, 1, 0));
    }
}
