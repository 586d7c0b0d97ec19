/*
 * Plays a looping video on this view's surface through one MediaPlayer, loaded either from an app
 * asset or from a path or URL. The player is created with the view and again in surfaceCreated if
 * it was released; it gets the holder as its display once the surface exists. destroySurfaceView
 * tears it down, and onDetachedFromWindow calls it. Each load stops and resets the player, sets
 * the new source, prepares it asynchronously and starts playback from the prepared listener. The
 * isSurfaceDestroyed flag, set by the holder callbacks, decides whether path playback errors reach
 * the caller's ErrorCallback.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.utils.LogUtils;

import java.io.IOException;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public MySurfaceView(Context context) {
        super(context);
        initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Push-buffer type was required for MediaPlayer output on old Android versions; newer
        // versions set it automatically and ignore this call.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().addCallback(this);
        // Created here so setAssetsFile or setDataPath can load a source before the surface
        // exists; the display is attached later in surfaceCreated.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    public void destroySurfaceView() {
        try {
            if (mediaPlayer != null) {
                // Detaches the surface first so the player stops drawing to it before being shut
                // down.
                mediaPlayer.setDisplay(null);
                // stop throws IllegalStateException when the player was never prepared; it is
                // caught on its own so reset and release still run.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // After this, setAssetsFile and setDataPath do nothing until surfaceCreated builds
                // a new player.
                mediaPlayer = null;
            }
            isSurfaceDestroyed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        destroySurfaceView();
        super.onDetachedFromWindow();
    }

    private MediaPlayer mediaPlayer;
    private boolean isSurfaceDestroyed = false;

    public void setAssetsFile(String fileName) {
        AssetFileDescriptor afd = null;
        try {
            // openFd only works for assets stored uncompressed in the package; a compressed or
            // missing asset throws and ends in the catch below.
            afd = getContext().getAssets().openFd(fileName);
            if (mediaPlayer != null && afd != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                mediaPlayer.setLooping(true);
                // Returns at once; playback begins only when preparation finishes and the prepared
                // listener calls playOnPrepared.
                mediaPlayer.prepareAsync();
                // The player keeps its own reference to the descriptor, so the asset can be closed
                // once setDataSource has returned.
                if (afd != null) {
                    afd.close();
                }
                mediaPlayer.setOnPreparedListener(mp -> playOnPrepared(mp));
                // Returning false leaves the error unhandled, so the player goes on to its
                // completion listener; asset errors are only logged.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                            LogUtils.e("MySurfaceView====================>setAssetsFile onError====>" + extra);
                            return false;
                        }
                );
            } else if (afd != null) {
                afd.close();
            }
        } catch (Exception e) {
            // Any failure closes the descriptor and releases the whole player, not just the failed
            // source.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            destroySurfaceView();
            e.printStackTrace();
        }

    }

    private void playOnPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /*
     * 播放路径文件
     */
    public void setDataPath(String playUrl, ErrorCallback callback) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playUrl);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mp -> playOnPreparedPath(mp));
                // Errors during preparation or playback go through onPlayerError, which may
                // forward them to the callback.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(callback, mp, what, extra));
            }
        } catch (IOException e) {
            e.printStackTrace();
            destroySurfaceView();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private void playOnPreparedPath(MediaPlayer mp) {
        mediaPlayer.start();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Rebuilds the player if destroySurfaceView released it, so a new surface always has one
        // to display on.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setDisplay(holder);
        isSurfaceDestroyed = false;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        isSurfaceDestroyed = false;
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Only records the state; the player is not detached or stopped here.
        isSurfaceDestroyed = true;
    }

    private boolean onPlayerError(ErrorCallback callback, MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.e("MySurfaceView====================>setDataPath onError====>" + extra);
        // Errors are still logged, but the callback is skipped while the surface is gone.
        if (callback != null && !isSurfaceDestroyed) {
            callback.onError();
        }
        return false;
    }

    public interface ErrorCallback {
        void onError();
    }

}
