package app.common.effect.player;

import com.evmebex.android.epf.MP4View;

import j.u.e.v.AnimParamsConfig;
import lib.app.media.player.PlayerListener;

/**
 * Plays an effect video (a local file or an address) once in an {@link MP4View} and reports its
 * start, end and progress. A new play in the same view replaces the running one.
 */
public class AnimPlayer {

    /** Start, end and progress (0-100) of one play. */
    public interface Callback {
        void onAnimationStart();

        void onAnimationEnd();

        void onProgress(int percentage);
    }

    /** The shared player. */
    public static final class Holder {
        private static final AnimPlayer INSTANCE = new AnimPlayer();

        private Holder() {
        }

        public static AnimPlayer getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Plays path in view for owner (the view or screen that asked; kept only for the log). A
     * missing view or path ends at once.
     */
    public void play(Object owner, MP4View view, String path, Callback callback) {
        if (view == null || path == null || path.isEmpty()) {
            if (callback != null) {
                callback.onAnimationEnd();
            }
            return;
        }
        view.play(view.getContext(), false, true, path, new PlayerListener() {
            @Override
            public void onMp4AnimationStart() {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onMp4AnimationEnd() {
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onMp4LoadFail(AnimParamsConfig config) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
                if (callback != null && lastFrame > 0) {
                    callback.onProgress(Math.min(100, currentFrame * 100 / lastFrame));
                }
            }
        });
    }
}
