/*
 * Holds a video player's options in fields set through chained setters, and writes them to a
 * StandardGSYVideoPlayer only when build is called. Options changed after a build take effect on
 * the next build, and the same builder can be built onto several players or onto one again. The
 * address goes last, after every other option, through one of two library calls.
 */
package modules.player.base.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Collects a player's options (address, title, thumb, rotation, lock, list position, listener) and
 * applies them all to a player with build; it can be applied again later, e.g. once the address
 * is known.
 */
public class VideoOptionBuilder {
    private String url;
    private String videoTitle;
    private View thumbImageView;
    private boolean thumbPlay;
    private boolean setUpLazy;
    private boolean cacheWithPlay;
    private boolean showFullAnimation;
    /**
     * These true defaults, like those of needShowWifiTip and isTouchWiget, are what build writes
     * when the setter was never called; the other booleans start false.
     */
    private boolean rotateViewAuto = true;
    private boolean needShowWifiTip = true;
    private boolean needLockFull;
    private boolean isTouchWiget = true;
    /**
     * Used when setPlayPosition is never called; build passes it to the player unchanged.
     */
    private int playPosition = -22;
    private VideoAllCallBack videoAllCallBack;

    public VideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public VideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public VideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public VideoOptionBuilder setThumbImageView(View thumbImageView) {
        this.thumbImageView = thumbImageView;
        return this;
    }

    /** Whether tapping the thumb starts playing. */
    public VideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
        return this;
    }

    /** Whether the address is only handed to the player when it starts. */
    public VideoOptionBuilder setSetUpLazy(boolean setUpLazy) {
        this.setUpLazy = setUpLazy;
        return this;
    }

    public VideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public VideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public VideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public VideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
        return this;
    }

    public VideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public VideoOptionBuilder setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public VideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    /** Applies the options to the player; the address only once one is set. */
    public void build(StandardGSYVideoPlayer player) {
        // Except the thumb, every option is written even when false or null, so building onto a
        // player overwrites what an earlier build set there.
        player.setIsTouchWiget(isTouchWiget);
        // A null thumb is skipped, so a thumb from an earlier build stays on the player.
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setThumbPlay(thumbPlay);
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedShowWifiTip(needShowWifiTip);
        player.setRotateViewAuto(rotateViewAuto);
        player.setNeedLockFull(needLockFull);
        player.setPlayPosition(playPosition);
        player.setVideoAllCallBack(videoAllCallBack);
        // Example: setUrl(u) with setSetUpLazy(true) gives setUpLazy(u, cacheWithPlay, null, null,
        // videoTitle), without it setUp(u, cacheWithPlay, videoTitle); with no url neither runs.
        if (url != null) {
            if (setUpLazy) {
                player.setUpLazy(url, cacheWithPlay, null, null, videoTitle);
            } else {
                player.setUp(url, cacheWithPlay, videoTitle);
            }
        }
    }
}
