package apng.player.core.support;

import apng.player.core.task.ApngTask;

/**
 * What ApngImageView tells about its tasks (on the main thread); every method may be left out.
 */
public interface AnimationListener {

    default void onAnimationStart(ApngTask task) {
    }

    /** the task has played (task is null when the play thread ends) */
    default void onAnimationEnd(ApngTask task) {
    }

    /** the queue ran empty */
    default void onAnimationCompleted() {
    }

    /** the file is missing, unreadable or not an APNG */
    default void onAnimationFailed(ApngTask task) {
    }

    /** a pass after the first starts */
    default void onAnimationRepeat(ApngTask task) {
    }

    default void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
    }

    /** a single play has reached the frame repeatOffset frames before its end */
    default void onFrameOffsetReached(ApngTask task, int frameCount, int frameIndex) {
    }
}
