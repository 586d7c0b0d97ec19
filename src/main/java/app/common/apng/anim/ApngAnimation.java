package app.common.apng.anim;

import app.common.drawable.ApngDrawable;

/**
 * One play of an APNG on a view, as the play callbacks receive it: the drawable being played,
 * how many loops were asked for and which loop and frame it is at.
 */
public class ApngAnimation {

    private final ApngDrawable drawable;
    /** Loops asked for; 0 = endless. */
    private final int loopCount;
    private int loopIndex;
    private int frameIndex;

    public ApngAnimation(ApngDrawable drawable, int loopCount) {
        this.drawable = drawable;
        this.loopCount = Math.max(loopCount, 0);
    }

    public ApngDrawable getDrawable() {
        return drawable;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getLoopIndex() {
        return loopIndex;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    /** Moves to the given frame; returns true when this started a new loop (frame back to 0). */
    public boolean moveTo(int frame) {
        boolean newLoop = frame < frameIndex;
        if (newLoop) {
            loopIndex++;
        }
        frameIndex = frame;
        return newLoop;
    }

    /** True once every asked loop has played (never for an endless animation). */
    public boolean isFinished() {
        return loopCount > 0 && loopIndex >= loopCount;
    }
}
