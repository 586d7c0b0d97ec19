/*
 * Sets up the same GL surface as EPlayerView, but drives an IjkMediaPlayer through an
 * IjkVideoRenderer and listens to no player events. setSimpleExoPlayer releases any previous
 * player and hands the new one to the renderer. onPause releases the player and the renderer
 * before pausing the GL thread, and setGlFilter and setPlayerScaleType store display settings and
 * request a layout.
 */
package com.evmebex.android.epf.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import lib.app.media.player.PlayerListener;
import lib.app.media.player.gl.IjkVideoRenderer;
import lib.app.media.player.gl.config.EglConfigChooser;
import lib.app.media.player.gl.context.EglContextFactory;
import lib.app.media.player.gl.filter.AspectDoubleFilter;
import lib.app.media.player.gl.filter.GlFilter;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器组件
 */
public class IJKEPlayerView extends GLSurfaceView  {

    private final static String TAG = IJKEPlayerView.class.getSimpleName();

    /**
     * Owned by the view. It is released on replacement or pause and stays null until set again.
     */
    private IjkMediaPlayer player;

    private float videoAspect = 1f;

    private PlayerScaleType playerScaleType = PlayerScaleType.RESIZE_FIT_WIDTH;

    private GlFilter filter = null;

    private final IjkVideoRenderer renderer;

    private PlayerListener mPlayerListener;

    public IJKEPlayerView(Context context) {
        this(context, null);
    }

    public PlayerListener getmPlayerListener() {
        return mPlayerListener;
    }

    public void setmPlayerListener(PlayerListener mPlayerListener) {
        this.mPlayerListener = mPlayerListener;
    }

    public IJKEPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());
        setZOrderOnTop(true);
        // Replaces the custom chooser above, since GLSurfaceView keeps only the last one. All EGL
        // settings must come before setRenderer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        renderer = new IjkVideoRenderer(this);
        setRenderer(renderer);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }

    /**
     * A throw in any step is printed and swallowed, which skips the later steps, super.onPause
     * included.
     */
    @Override
    public void onPause() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            if (renderer != null) {
                renderer.release();
            }
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each non-null filter doubles videoAspect, for example 1 to 2 to 4. A null filter only
     * reaches the renderer and clears the stored field.
     */
    public void setGlFilter(AspectDoubleFilter f) {
        renderer.setGlFilter(f);
        if (f != null) {
            if (f instanceof AspectDoubleFilter) {
                videoAspect *= 2;
                requestLayout();
            } else if (this.filter != null && this.filter instanceof AspectDoubleFilter) {
                videoAspect /= 2;
                requestLayout();
            }
        }
        this.filter = f;
    }

    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        this.playerScaleType = playerScaleType;
        requestLayout();
    }

    /**
     * Takes ownership of an IjkMediaPlayer and returns this for chaining. Pass an instance other
     * than the current player, which is released before the swap. Unlike EPlayerView, it registers
     * no listener.
     */
    public IJKEPlayerView setSimpleExoPlayer(IjkMediaPlayer player) {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        this.player = player;
        renderer.setPlayer(this.player);
        return this;
    }

}
