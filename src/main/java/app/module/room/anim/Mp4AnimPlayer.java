/*
 * Plays an MP4 effect once and builds a per-second progress clock from the player's start and end
 * callbacks. The clock is a Runnable posted every 1000 ms while a running flag is set. The start
 * callback sets the flag and posts the first tick; the end and load-fail callbacks clear it,
 * remove the pending tick and report the end. The single instance holds no state, and each play
 * call keeps its own counters.
 */
package app.module.room.anim;

import android.view.View;

import com.evmebex.android.epf.MP4View;

import j.u.e.v.AnimState;
import lib.app.media.player.PlayerListener;

/**
 * Plays an MP4 effect once in an MP4View for a view that hosts it (owner), telling a listener its
 * start, each whole second played, and its end (a failed load ends it too).
 */
public final class Mp4AnimPlayer {

    public interface PlayListener {
        void onAnimationStart();

        void onAnimationEnd();

        /** second: whole seconds played since the start (1, 2, ...) */
        void onProgress(int second);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final Mp4AnimPlayer instance = new Mp4AnimPlayer();

        private Companion() {
        }

        public Mp4AnimPlayer getInstance() {
            return instance;
        }
    }

    private Mp4AnimPlayer() {
    }

    public void play(final View owner, final MP4View view, String url, final PlayListener listener) {
        // With no view or url nothing plays: the listener gets onAnimationEnd at once, with no
        // start before it.
        if (view == null || url == null) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        // Ticks are posted to and removed from this same view, so removeCallbacks in finish finds
        // them.
        final View clock = owner != null ? owner : view;
        // One-element arrays let the anonymous callbacks share and change these per-play values.
        final int[] seconds = {0};
        final boolean[] running = {false};
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // A tick that runs after the flag is cleared stops here and does not post itself
                // again.
                if (!running[0]) {
                    return;
                }
                // Counting starts from the player's start, so the call one second in reports 1 and
                // the next reports 2.
                seconds[0]++;
                if (listener != null) {
                    listener.onProgress(seconds[0]);
                }
                clock.postDelayed(this, 1000);
            }
        };
        view.setVisibility(View.VISIBLE);
        view.play(view.getContext(), 1, true, url, new PlayerListener() {
            @Override
            public void onMp4AnimationStart() {
                running[0] = true;
                clock.postDelayed(tick, 1000);
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onMp4AnimationEnd() {
                finish();
            }

            @Override
            public void onMp4LoadFail(AnimState state) {
                finish();
            }

            @Override
            public void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
            }

            private void finish() {
                running[0] = false;
                clock.removeCallbacks(tick);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }
}
