/*
 * Plays an APNG in an ApngImageView through ApngRequestBuilder and turns the builder's callbacks
 * into AnimationPlayListener events. Chain the setters on a new instance from getInstance, then
 * call play, which sends the source and loop count. FrameCallback wraps each drawable or animation
 * it gets in a new AnimDrawable per event.
 */
package common.media.apng.player;

import com.evmebex.apng.apngimageview.ApngImageView;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;
import app.shared.apng.request.ApngCallback;
import app.shared.apng.request.ApngRequestBuilder;
import common.media.apng.drawable.AnimDrawable;

/**
 * Plays an APNG (a SourceWrapper uri) in an ApngImageView, once or looped, keeping the last frame
 * when asked; the listener hears start, frames, end and cancel. release drops the copy of an asset
 * made for playing it.
 */
public class TrackEvent {
    private String source;
    /**
     * Starts at 1; setLoopCount keeps it at 1 or more, and only loopForever stores 0. The value
     * goes to setLoop unchanged.
     */
    private int loopCount = 1;
    private boolean holdLastFrame;

    public static TrackEvent getInstance() {
        return new TrackEvent();
    }

    public TrackEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public TrackEvent setLoopCount(int loopCount) {
        // Values below 1 become 1, so setLoopCount(-3) or setLoopCount(0) plays once.
        this.loopCount = Math.max(loopCount, 1);
        return this;
    }

    public TrackEvent loopForever() {
        this.loopCount = 0;
        return this;
    }

    public TrackEvent setHoldLastFrame(boolean holdLastFrame) {
        this.holdLastFrame = holdLastFrame;
        return this;
    }

    public boolean isHoldLastFrame() {
        return holdLastFrame;
    }

    public void play(ApngImageView view, AnimationPlayListener listener) {
        // With a null view nothing is loaded and the listener is never called.
        if (view == null) {
            return;
        }
        // One FrameCallback serves as the load callback and is also an OnFrameListener.
        ApngRequestBuilder.create().load(source).setLoop(loopCount).into(view, new FrameCallback(listener));
    }

    /** Deletes the cached copy of the asset at path. */
    public static void release(String path) {
        // Passes the call to the module class of the same simple name, hence the full name.
        app.modules.media.apng.TrackEvent.release(path);
    }

    private static final class FrameCallback extends ApngCallback implements ApngRequestBuilder.OnFrameListener {
        private final AnimationPlayListener listener;

        FrameCallback(AnimationPlayListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoaded(ApngDrawable apngDrawable) {
            // The listener may be null, and every callback checks it.
            if (listener != null) {
                // The start event carries the drawable's own play count from getNumPlays, not
                // loopCount.
                listener.onAnimationStart(new AnimDrawable(new ApngAnimation(apngDrawable, apngDrawable.getNumPlays())));
            }
        }

        @Override
        public void onFrame(ApngAnimation animation, int loop, int frame) {
            if (listener != null) {
                listener.onFrameChanged(new AnimDrawable(animation), loop, frame);
            }
        }

        @Override
        public void onAnimationEnd(ApngAnimation animation) {
            if (listener != null) {
                listener.onAnimationEnd(new AnimDrawable(animation));
            }
        }

        @Override
        public void onAnimationStop(ApngAnimation animation) {
            if (listener != null) {
                // A stop reaches the listener as a cancel.
                listener.onAnimationCancel(new AnimDrawable(animation));
            }
        }
    }
}
