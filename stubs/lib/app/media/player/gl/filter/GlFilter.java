package lib.app.media.player.gl.filter;

/**
 * Stand-in for the app's GL video filter (OpenGL ES shaders don't run on the JVM): the filter a
 * video renderer draws each frame through. This one passes the frame unchanged.
 */
public class GlFilter {
    private boolean setUp;

    /** Prepares the filter (on the GL thread). */
    public void setup() {
        setUp = true;
    }

    public boolean isSetUp() {
        return setUp;
    }

    /** Frees what setup made. */
    public void release() {
        setUp = false;
    }
}
