package app.shared.apng.request;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.apng.apngimageview.ApngImageView;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;
import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

/**
 * Plays one APNG in an {@link ApngImageView} and reports its play to an {@link ApngCallback} on the
 * main thread:
 * <pre>
 *   ApngRequestBuilder.create().load(SourceWrapper.assets("box.png")).setLoop(3).into(view, callback)
 * </pre>
 * setLoop(n): loops of one play (0 = endless); setPlayCount(n): plays in a row (the loops are
 * multiplied); setRepeat(): endless; setPlayMode(m): the view's scale mode (ApngTask scaleType).
 * The callback gets onLoaded when the play starts, onRepeat at each new loop, onAnimationEnd when
 * every loop has played and onAnimationStop when the play ends early (another request on the view,
 * or the view stopped) or the file can't be played. A callback that also implements
 * {@link OnFrameListener} gets each frame.
 */
public class ApngRequestBuilder {

    /** Each frame shown: the loop (0 first) and the frame index in it. */
    public interface OnFrameListener {
        void onFrame(ApngAnimation animation, int loop, int frame);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String source;
    private int loop = 1;
    private int playCount = 1;
    private boolean repeat;
    private int playMode;

    public static ApngRequestBuilder create() {
        return new ApngRequestBuilder();
    }

    /** A SourceWrapper uri (assets://, file://, drawable://) or a path. */
    public ApngRequestBuilder load(String source) {
        this.source = source;
        return this;
    }

    public ApngRequestBuilder setLoop(int loop) {
        this.loop = Math.max(loop, 0);
        return this;
    }

    public ApngRequestBuilder setPlayCount(int playCount) {
        this.playCount = Math.max(playCount, 1);
        return this;
    }

    public ApngRequestBuilder setRepeat() {
        this.repeat = true;
        return this;
    }

    public ApngRequestBuilder setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    /** Loops the view is asked to play; 0 = endless. */
    public int getLoops() {
        return repeat || loop == 0 ? 0 : loop * playCount;
    }

    public String getSource() {
        return source;
    }

    public void into(ApngImageView view, ApngCallback callback) {
        if (view == null) {
            return;
        }
        final int loops = getLoops();
        final ApngDrawable drawable = new ApngDrawable();
        drawable.setNumPlays(loops);
        final ApngAnimation animation = new ApngAnimation(drawable, loops);
        view.setAnimationListener(new AnimationListener() {
            private boolean ended;

            @Override
            public void onAnimationStart(ApngTask task) {
                post(() -> {
                    if (callback != null) {
                        callback.onLoaded(drawable);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(ApngTask task) {
                int loopIndex = animation.getLoopIndex();
                post(() -> {
                    if (callback != null) {
                        callback.onRepeat(animation, loopIndex, animation.getFrameIndex());
                    }
                });
            }

            @Override
            public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
                animation.moveTo(frameIndex);
                int loopIndex = animation.getLoopIndex();
                if (callback instanceof OnFrameListener) {
                    post(() -> ((OnFrameListener) callback).onFrame(animation, loopIndex, frameIndex));
                }
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                finish(task != null);
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                finish(false);
            }

            private void finish(boolean complete) {
                if (ended) {
                    return;
                }
                ended = true;
                post(() -> {
                    if (callback == null) {
                        return;
                    }
                    if (complete) {
                        callback.onAnimationEnd(animation);
                    } else {
                        callback.onAnimationStop(animation);
                    }
                });
            }
        });
        view.start(new ApngTask(source, loops, playMode));
    }

    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
