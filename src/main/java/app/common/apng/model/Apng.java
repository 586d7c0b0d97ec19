package app.common.apng.model;

import app.common.drawable.ApngDrawable;

/**
 * An APNG the loader plays, as {@link app.common.apng.loader.ApngAnimationListener} receives it:
 * where it came from, its drawable once decoded, and how many frames and loops it has.
 */
public class Apng {

    private final String uri;
    private ApngDrawable drawable;
    private int loops;

    public Apng(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public ApngDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(ApngDrawable drawable) {
        this.drawable = drawable;
    }

    public int getFrameCount() {
        return drawable == null ? 0 : drawable.getNumberOfFrames();
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }
}
