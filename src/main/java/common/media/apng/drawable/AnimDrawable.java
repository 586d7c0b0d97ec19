package common.media.apng.drawable;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;

/** The animation a play listener hears about: its frames and where the play is. */
public class AnimDrawable {
    private final ApngAnimation animation;

    public AnimDrawable(ApngAnimation animation) {
        this.animation = animation;
    }

    public ApngDrawable getDrawable() {
        return animation == null ? null : animation.getDrawable();
    }

    public int getLoopIndex() {
        return animation == null ? 0 : animation.getLoopIndex();
    }

    public int getFrameIndex() {
        return animation == null ? 0 : animation.getFrameIndex();
    }
}
