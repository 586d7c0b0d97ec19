package lib.app.media.player.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.app.media.player.gl.filter.GlFilter;
import com.google.android.exoplayer2.ExoPlayer;

/**
 * Stand-in for the app's GL renderer of ExoPlayer frames (OpenGL ES and ExoPlayer don't
 * run on the JVM): it keeps the player and the filter, hands the player a surface when the GL
 * surface is made, and draws nothing.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;
    private ExoPlayer player;
    private GlFilter filter;
    private SurfaceTexture texture;
    private Surface surface;

    public VideoRenderer(GLSurfaceView view) {
        this.view = view;
    }

    public void setGlFilter(GlFilter filter) {
        this.filter = filter;
    }

    public GlFilter getGlFilter() {
        return filter;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
        if (player != null && surface != null) {
            player.setVideoSurface(surface);
        }
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public GLSurfaceView getView() {
        return view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        texture = new SurfaceTexture(0);
        surface = new Surface(texture);
        if (filter != null) {
            filter.setup();
        }
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    public void release() {
        if (filter != null) {
            filter.release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }
}
