/*
 * Plays one video file with MediaPlayer on its own surface and tells a listener when playback
 * finishes. The player and the last path are shared between the public calls and the surface
 * callbacks. setDataPath prepares asynchronously, onPrepared starts playback and shows the view,
 * surfaceDestroyed releases the player but keeps the path, and surfaceCreated rebuilds the player
 * and replays that path. onDestroy also forgets the path, so a later surface recreation does not
 * restart playback.
 */
package com.evmebex.webview.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer mediaPlayer;

    private PlaybackListener videoSurfaceViewListener = null;

    /**
     * Holds the last path given to setDataPath; it survives surface destruction so surfaceCreated
     * can restart it, and only onDestroy clears it.
     */
    private String dataPath;

    private void onPrepared(MediaPlayer player) {
            mediaPlayer.start();
            setVisibility(VISIBLE);
    }

    private void onCompletion(MediaPlayer player) {
        if (videoSurfaceViewListener != null) {
            videoSurfaceViewListener.onPlaybackCompleted();
        }
    }

    /**
     * Shared by all four constructors; it creates the player up front and registers this view for
     * surface lifecycle callbacks.
     */
    private void initView() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public VideoSurfaceView(Context context) {
        super(context);
        initView();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public PlaybackListener getVideoSurfaceViewListener() {
        return videoSurfaceViewListener;
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dataPath = null;
    }

    /**
     * Does nothing, and does not record the path, while no player exists, as between
     * surfaceDestroyed and the next surfaceCreated. reset() returns a reused player to the idle
     * state that setDataSource requires. Only IOException is caught; it is printed and playback
     * never starts.
     */
    public void setDataPath(String path) {
        try {
            if (mediaPlayer != null) {
                dataPath = path;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(false);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(player -> onPrepared(player));
                mediaPlayer.setOnCompletionListener(player -> onCompletion(player));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setVideoSurfaceViewListener(PlaybackListener videoSurfaceViewListener) {
        this.videoSurfaceViewListener = videoSurfaceViewListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // rebuilt is true only after surfaceDestroyed or onDestroy released the player. Only then
        // is the saved path replayed, and after onDestroy that path is null.
        boolean rebuilt = mediaPlayer == null;
        if (rebuilt) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // The display is attached before setDataPath runs, so the prepared video renders on this
        // surface.
        mediaPlayer.setDisplay(holder);
        if (rebuilt && dataPath != null) {
            setDataPath(dataPath);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public interface PlaybackListener {
        void onPlaybackCompleted();
    }

}
