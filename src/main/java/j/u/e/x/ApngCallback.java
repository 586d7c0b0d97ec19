package j.u.e.x;

import app.common.apng.anim.ApngAnimation;

/**
 * What an ApngLoader (j.u.e.x) tells about its play: a = the play ended, d = a frame is shown
 * (frame count, frame index), g = the play failed.
 */
public abstract class ApngCallback {

    public void a(ApngAnimation animation) {
    }

    public void d(ApngAnimation animation, int frameCount, int frameIndex) {
    }

    public void g(ApngAnimation animation) {
    }
}
