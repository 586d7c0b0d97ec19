/*
 * A FrameLayout that builds its top bar, start, lock and full-screen buttons in code and drives
 * one IjkMediaPlayer through the listed states, unlike the library's player, which inflates its
 * layout and also has a seek bar, touch gestures and a separate full-screen window; here the only
 * actions are play, pause, resume and release.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the player library is not on Maven Central):
 * a player view with its top bar (back button, title), a start button, the lock button and the
 * full-screen button, playing its address through the ijkplayer stand-in. States as in the
 * library: 0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final ImageView backButton;
    protected final TextView titleTextView;
    protected final ImageView startButton;
    protected final ImageView lockButton;
    protected final ImageView fullscreenButton;
    protected final LinearLayout topContainer;

    private IjkMediaPlayer mediaPlayer;
    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private String title;
    private boolean ifCurrentIsFullscreen;
    private boolean needMute;
    private boolean rotateViewAuto = true;
    private boolean needLockFull;
    private boolean setUpLazy;
    private boolean thumbPlay;
    private boolean showFullAnimation;
    private boolean needShowWifiTip = true;
    private boolean locked;
    private boolean touchWiget = true;
    private int playPosition = -22;
    private View thumbImageView;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        backButton = new ImageView(context);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(96, 96));
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(128, 128, Gravity.CENTER));
        lockButton = new ImageView(context);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(96, 96, Gravity.START | Gravity.CENTER_VERTICAL));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(96, 96, Gravity.END | Gravity.BOTTOM));
        startButton.setOnClickListener(v -> clickStartIcon());
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
    }

    private void clickStartIcon() {
        if (videoAllCallBack != null) {
            videoAllCallBack.onClickStartIcon(url, title, this);
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    /** Sets the address and title; with cacheWithPlay the library would cache while playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        if (title != null) {
            titleTextView.setText(title);
        }
        return true;
    }

    /** Keeps the address and title; startPlayLogic sets them up when playing starts. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cachePath and mapHeadData are dropped here, so no request headers reach the player and
        // nothing is cached, unlike the library, which passes the headers with the request and
        // caches into cachePath.
        this.url = url;
        this.title = title;
        setUpLazy = true;
        return true;
    }

    /** Prepares the address and plays it once prepared. */
    public void startPlayLogic() {
        if (setUpLazy) {
            setUp(url, false, title);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        releasePlayer();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.setVolume(needMute ? 0f : 1f, needMute ? 0f : 1f);
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            currentState = CURRENT_STATE_PLAYING;
        });
        mediaPlayer.setOnCompletionListener(mp -> currentState = CURRENT_STATE_AUTO_COMPLETE);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            currentState = CURRENT_STATE_ERROR;
            return true;
        });
        currentState = CURRENT_STATE_PREPAREING;
        GSYVideoManager.register(this);
        mediaPlayer.prepareAsync();
    }

    public void onVideoPause() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            currentState = CURRENT_STATE_PLAYING;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stops and frees the playback (GSYVideoManager.releaseAllVideos). */
    public void release() {
        releasePlayer();
        currentState = CURRENT_STATE_NORMAL;
    }

    /** The player showing now: this one (no separate full-screen window in this stand-in). */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getUrl() {
        return url;
    }

    /** Back to the first look: nothing playing, buttons shown. */
    public void initUIState() {
        currentState = CURRENT_STATE_NORMAL;
        startButton.setVisibility(VISIBLE);
        topContainer.setVisibility(VISIBLE);
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(needMute ? 0f : 1f, needMute ? 0f : 1f);
        }
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
        lockButton.setVisibility(ifCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
    }

    /**
     * This setter and the ones below it through setPlayPosition only store their value, and
     * nothing here reads it; in the library these switch sensor rotation in full screen, starting
     * by a thumbnail click, the full-screen animation, the mobile-data tip and the touch gestures.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        lockButton.setVisibility(ifCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setIsTouchWiget(boolean touchWiget) {
        this.touchWiget = touchWiget;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** The picture shown before playing (in the start button's place). */
    public void setThumbImageView(View view) {
        if (thumbImageView != null) {
            removeView(thumbImageView);
        }
        thumbImageView = view;
        if (view != null) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

}
