/*
 * Connects an ExoPlayer to an OpenGL surface view. The constructor sets up EGL and installs a
 * VideoRenderer; setSimpleExoPlayer gives the player to that renderer and registers the view as
 * its listener; onPause releases the player and the renderer. setGlFilter and setPlayerScaleType
 * store display settings and request a new layout. Of the Player.Listener callbacks, only
 * onPlayerError does work of its own, and the rest forward to the interface defaults. The view
 * owns the player it is given: it releases the old one on replacement and the current one on
 * pause, so playback after a pause needs a new player.
 */
package com.evmebex.android.epf.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.evmebex.android.lib.utils.Prometheus;

import lib.app.media.player.PlayerListener;
import lib.app.media.player.gl.VideoRenderer;
import lib.app.media.player.gl.config.EglConfigChooser;
import lib.app.media.player.gl.context.EglContextFactory;
import lib.app.media.player.gl.filter.AspectDoubleFilter;
import lib.app.media.player.gl.filter.GlFilter;

import java.util.List;

/**
 * 播放器组件
 */
public class EPlayerView extends GLSurfaceView implements Player.Listener {

    private final static String TAG = EPlayerView.class.getSimpleName();

    /**
     * Set only through setSimpleExoPlayer and cleared by onPause after release, so it is null
     * before the first set and after every pause.
     */
    private ExoPlayer player;

    /**
     * Starts at 1 and is doubled by each non-null setGlFilter call; two calls take it from 1 to 2
     * to 4.
     */
    private float videoAspect = 1f;

    /**
     * Defaults to fitting the width and is replaced by setPlayerScaleType.
     */
    private PlayerScaleType playerScaleType = PlayerScaleType.RESIZE_FIT_WIDTH;

    /**
     * Last value passed to setGlFilter. It is null until the first call and again after a null
     * call.
     */
    private GlFilter filter = null;

    /**
     * Built once in the constructor and handed to setRenderer, so it exists for the view's whole
     * life. It receives the player, the filter and the release call.
     */
    private final VideoRenderer renderer;

    private PlayerListener mPlayerListener;

    /**
     * Code-side constructor. It passes no attributes, so both constructors share the EGL setup
     * below.
     */
    public EPlayerView(Context context) {
        this(context, null);
    }

    public PlayerListener getmPlayerListener() {
        return mPlayerListener;
    }

    public void setmPlayerListener(PlayerListener mPlayerListener) {
        this.mPlayerListener = mPlayerListener;
    }

    /**
     * Every GL setting below must come before setRenderer. GLSurfaceView rejects these calls once
     * a renderer is set, and setRenderer starts the render thread.
     */
    public EPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());
        // Puts the surface above its window. With the alpha-capable RGBA_8888 format set below,
        // translucent pixels blend over the window's content.
        setZOrderOnTop(true);
        // GLSurfaceView keeps only the last chooser, so this size-based one replaces the custom
        // chooser set just above. It asks for 8 bits per RGBA channel, a 16-bit depth buffer and
        // no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        renderer = new VideoRenderer(this);
        setRenderer(renderer);

    }

    /**
     * The result is the default SurfaceView measurement. The stored aspect and scale type are not
     * read in this method.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }

    /**
     * Releases the player, then the renderer, then pauses the GL thread through super. A throw at
     * any step is printed and swallowed, and the steps after it, super.onPause included, are
     * skipped.
     */
    @Override
    public void onPause() {
        try {
            if (player != null) {
                player.release();
                // Nulling the field keeps a later setSimpleExoPlayer from releasing this already
                // released player a second time.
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
     * Passes the filter to the renderer first, then adjusts the aspect. Any non-null filter
     * doubles videoAspect and requests a layout. A null filter still reaches the renderer and
     * clears the stored filter, and the aspect is left as it is.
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

    /**
     * Stores the mode and requests a layout so that measurement runs again.
     */
    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        this.playerScaleType = playerScaleType;
        requestLayout();
    }

    /**
     * Takes ownership of the given player and returns this for chaining. The player must be
     * non-null because addListener is called on it. It should also differ from the current player,
     * because the current player is released first.
     */
    public EPlayerView setSimpleExoPlayer(ExoPlayer player) {
        if (this.player != null) {
            // Detaches before release so the old player stops calling back into this view.
            this.player.removeListener(this);
            this.player.release();
            this.player = null;
        }
        this.player = player;
        this.player.addListener(this);
        // Hands the same instance to the renderer once the listener is attached.
        renderer.setPlayer(this.player);
        return this;
    }

    /**
     * The only callback with behavior of its own. The error goes to Prometheus.INSTANCE.error and
     * is not rethrown.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Prometheus.INSTANCE.error(error);
    }


    /**
     * This override and every one below only call the Player.Listener default, so giving an event
     * its own behavior means editing its method here.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    /**
     * Deprecated callbacks are overridden too and forwarded in the same way.
     */
    @Deprecated
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Deprecated
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    @Deprecated
    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Deprecated
    @Override
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Deprecated
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTracksInfoChanged(TracksInfo tracksInfo) {
        Player.Listener.super.onTracksInfoChanged(tracksInfo);
    }

    /**
     * Video size changes reach only the default handler. In this class, videoAspect is changed
     * only by setGlFilter.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
