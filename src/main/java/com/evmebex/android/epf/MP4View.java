/*
 * Plays MP4 animations inside a FrameLayout by hosting an IJKEPlayerView child backed by an
 * IjkPlayerHelper, and acts as the PlayerListener whose events it forwards to the caller's
 * mp4Listener. The public play overloads, the gift path (through the static GiftSourceResolver)
 * and the VIP path (through BitmapUtils.q and Mp4FileCache) all end in play(Context,
 * AnimParamsConfig, PlayerListener), which releases any previous player and view, builds new ones
 * and starts the source. The config's loopCount drives onMp4AnimationEnd. Failures tear the view
 * down through destory and report onMp4LoadFail.
 */
package com.evmebex.android.epf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.epf.sdk.IJKEPlayerView;
import com.evmebex.android.epf.sdk.IjkPlayerHelper;
import com.evmebex.android.epf.sdk.Mp4FileCache;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.Prometheus;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.JCTX;

import lib.app.media.player.PlayerListener;
import lib.app.media.player.gl.filter.AspectDoubleFilter;
import j.u.e.v.AnimParamsConfig;
import app.core.vip.resource.BitmapUtils;

/***
 * 支持mp4动画播放
 */
public class MP4View extends FrameLayout implements PlayerListener {

    /** Finds the local file of a gift's MP4 effect (null: none); the gift store registers it. */
    public interface GiftSourceResolver {
        /**
         * Implementations hand the path to the callback; playFromPath treats a null or empty one
         * as a load failure.
         */
        void resolve(long giftId, Mp4FileCache.Callback callback);
    }

    /**
     * Static and volatile, so one registration serves every MP4View and a write from any thread is
     * seen by later reads.
     */
    private static volatile GiftSourceResolver giftSourceResolver;

    public static void setGiftSourceResolver(GiftSourceResolver resolver) {
        giftSourceResolver = resolver;
    }

    /**
     * The config overload, playGiftAnimation and playVipEnter store their listener here before any
     * check, so an early failure is still reported to that caller.
     */
    public PlayerListener mp4Listener;
    /**
     * The running playback's config; onMp4AnimationEnd decrements its loopCount in place, and
     * destory clears it.
     */
    private AnimParamsConfig animParamsConfig;


    /**
     * Both are built in initPlayerAndView and set to null by release; the view is given the
     * helper's player when it is created.
     */
    public IJKEPlayerView ePlayerView;
    public IjkPlayerHelper exoPlayerHelper;

    public MP4View(@NonNull Context context) {
        super(context);
    }

    public MP4View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MP4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MP4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void initPlayerAndView(Context context, boolean useListener) {
        // Releasing first means each call normally gets a new helper and view, since release sets
        // both fields to null.
        release();

        if (exoPlayerHelper == null) {
            exoPlayerHelper = IjkPlayerHelper.create(context, this);
        }
        // -1 equals MATCH_PARENT, so the player view fills this layout.
        refreshEPlayerView(context, -1, -1, useListener);

    }

    private void refreshEPlayerView(Context context, int viewWidth, int viewHeight,
                                    boolean useListener) {

        if (ePlayerView == null) {
            ePlayerView = new IJKEPlayerView(context);
            // Only with useListener is this view registered as the player view's listener.
            if (useListener) {
                ePlayerView.setmPlayerListener(this);
            }
            if (exoPlayerHelper != null) {
                ePlayerView.setSimpleExoPlayer(exoPlayerHelper.getPlayer());
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.gravity = Gravity.CENTER;
            ePlayerView.setLayoutParams(layoutParams);
            ePlayerView.setGlFilter(new AspectDoubleFilter());
            ePlayerView.onResume();
        }
        attachMp4View();
    }

    /**
     * Releases the player, removes every child, drops the config and hides the view; exceptions
     * are printed and swallowed so failure paths can call it without further guarding.
     */
    public void destory() {
        try {
            release();
            removeAllViews();
            animParamsConfig = null;
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachMp4View() {
        if (ePlayerView != null) {
            addView(ePlayerView);
            setVisibility(VISIBLE);
        }
    }

    public void detachMp4View() {
        if (ePlayerView != null) {
            removeView(ePlayerView);
        }
        // removeAllViews also clears any other children, not just the player view.
        removeAllViews();
        setVisibility(GONE);

    }

    /**
     * Copied from the config in play and read when playback ends to hold the last frame instead of
     * tearing down.
     */
    private boolean stayAtEnd = false;


    /**
     * Every other entry point funnels here. A null context or empty path fails at once with
     * destory and onMp4LoadFail(config); otherwise the player is rebuilt, any "&&type=" suffix is
     * cut from the path and the source is played, with any exception handled like a load failure.
     */
    public void play(Context context, AnimParamsConfig config, PlayerListener playerListener) {
        mp4Listener = playerListener;
        animParamsConfig = config;
        String uristr = config.path;
        if (context == null || StringUtils.isEmptyOrNullStr(uristr)) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(config);
            }

            Prometheus.INSTANCE.log("播放礼物mp4动画 uristr为空");
            return;
        }
        try {
            initPlayerAndView(context, config.useListener);
            if (exoPlayerHelper != null) {
                stayAtEnd = config.stayAtEnd;
                // Example: "a.mp4&&type=2" becomes "a.mp4"; a path that starts with "&&type="
                // splits to an empty first part, which the next check rejects.
                if (uristr.contains("&&type=")) {
                    uristr = uristr.split("&&type=")[0];
                }
                if (StringUtils.isEmptyOrNullStr(uristr)) {
                    destory();
                    // This goes through this view's own onMp4LoadFail, which destroys again and
                    // forwards to mp4Listener.
                    onMp4LoadFail(config);
                    return;
                }

                exoPlayerHelper.play(uristr);
                animParamsConfig = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(config);
            }
            Prometheus.INSTANCE.error("mp4 play", e);
        }
    }


    /**
     * Unlike the config overload, a null context or empty path returns silently without a failure
     * callback; loopCount is used as is, so -1 loops endlessly.
     */
    public void play(Context context, int loopCount, boolean useListener, String uristr, PlayerListener playerListener) {
        if (context == null || StringUtils.isEmptyOrNullStr(uristr)) {
            return;
        }
        mp4Listener = playerListener;
        AnimParamsConfig config = new AnimParamsConfig();
        config.loopCount = loopCount;
        config.path = uristr;
        config.useListener = useListener;
        play(context, config, playerListener);
    }

    public void play(Context context, boolean isLoop, String uristr, PlayerListener playerListener) {
        play(context, isLoop, false, uristr, playerListener);
    }

    public void play(Context context, boolean isLoop, boolean useListener, String uristr, PlayerListener playerListener) {
        if (context == null || StringUtils.isEmptyOrNullStr(uristr)) {
            return;
        }
        mp4Listener = playerListener;
        AnimParamsConfig config = new AnimParamsConfig();
        // true maps to -1 (endless replay), false to 1 (one pass).
        config.loopCount = isLoop ? -1 : 1;
        config.path = uristr;
        config.useListener = useListener;
        play(context, config, playerListener);
    }

    /**
     * uristr carries the gift id as text, parsed to a long for the resolver; with no resolver
     * registered the request fails at once with a null config.
     */
    public void playGiftAnimation(Context context, boolean isLoop, String uristr, PlayerListener playerListener) {
        mp4Listener = playerListener;
        if (context == null || StringUtils.isEmptyOrNullStr(uristr)) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
            return;
        }
        GiftSourceResolver resolver = giftSourceResolver;
        if (resolver != null) {
            resolver.resolve(ValueOf.toLong(uristr), path -> playFromPath(isLoop, context, playerListener, path));
        } else {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
        }
    }

    /**
     * Runs when the resolver answers; a usable path is wrapped with SourceWrapper.file and played
     * with a fresh config, while an empty one counts as failure.
     */
    private void playFromPath(boolean isLoop, Context context, PlayerListener playerListener, String path) {
        if (StringUtils.isEmptyOrNullStr(path)) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
        } else {
            try {
                String uristr = SourceWrapper.file(path);
                LogUtils.d("mp4>>>:path>>>:" + uristr);
                AnimParamsConfig config = new AnimParamsConfig();
                config.loopCount = isLoop ? -1 : 1;
                config.path = uristr;
                play(context, config, playerListener);
            } catch (Exception e) {
                e.printStackTrace();
                if (mp4Listener != null) {
                    mp4Listener.onMp4LoadFail(null);
                }
                Prometheus.INSTANCE.error("mp4 play", e);
            }
        }
    }

    /**
     * spmVip must be positive. The lookup result arrives through the callback given to
     * BitmapUtils.q; an exception thrown while starting it is only printed, with no failure
     * callback.
     */
    public void playVipEnter(Context context, boolean isLoop, long spmVip, PlayerListener playerListener) {
        mp4Listener = playerListener;
        if (context == null || spmVip <= 0) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
            return;
        }
        try {
            BitmapUtils.q(spmVip, (JCTX jctx) -> playFromJctx(isLoop, context, playerListener, jctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing JCTX or an empty MP4 URL fails; otherwise a path already known to Mp4FileCache is
     * played at once, and any other URL is fetched first and continues in playFromObject.
     */
    private void playFromJctx(boolean isLoop, Context context, PlayerListener playerListener, JCTX jctx) {
        LogUtils.e("jctx------>", jctx);
        if (jctx == null) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
            return;
        }
        LogUtils.e("jctx------>", jctx.toString());
        String uristr = jctx.getMp4();
        if (StringUtils.isEmptyOrNullStr(uristr)) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
            return;
        }
        String path = Mp4FileCache.cachedPath(uristr);
        if (!StringUtils.isEmptyOrNullStr(path)) {
            //缓存存在
            uristr = SourceWrapper.file(path);
            AnimParamsConfig config = new AnimParamsConfig();
            config.loopCount = isLoop ? -1 : 1;
            config.path = uristr;
            play(context, config, playerListener);
        } else {
            Mp4FileCache.fetch(uristr, i -> playFromObject(isLoop, context, playerListener, i));
        }
    }

    /**
     * The fetch callback yields an Object, cast here to the local path; null or empty means the
     * fetch gave nothing usable.
     */
    private void playFromObject(boolean isLoop, Context context, PlayerListener playerListener, Object i) {
        String path = (String) i;
        if (StringUtils.isEmptyOrNullStr(path)) {
            destory();
            if (mp4Listener != null) {
                mp4Listener.onMp4LoadFail(null);
            }
        } else {
            String uristr = SourceWrapper.file(path);
            AnimParamsConfig config = new AnimParamsConfig();
            config.loopCount = isLoop ? -1 : 1;
            config.path = uristr;

            play(context, config, playerListener);

        }
    }

    @Override
    public void onMp4AnimationStart() {
        if (mp4Listener != null) {
            mp4Listener.onMp4AnimationStart();
        }
    }

    /**
     * Tears down before forwarding, so the caller sees the view already hidden and released.
     */
    @Override
    public void onMp4LoadFail(AnimParamsConfig config) {
        destory();
        if (mp4Listener != null) {
            mp4Listener.onMp4LoadFail(config);
        }
    }

    /**
     * Trace with loopCount 3: the first end decrements to 2 and replays, the second to 1 and
     * replays, and the third to 0 and finishes, giving three passes; loopCount 1 finishes after
     * one. -1 replays forever and never reaches the listener's end callback.
     */
    @Override
    public void onMp4AnimationEnd() {
        if (animParamsConfig != null && animParamsConfig.loopCount == -1) {
            if (exoPlayerHelper != null) {
                exoPlayerHelper.replay();
            }
            return;
        }
        // The decrement changes the caller's config object, since play stores the passed instance;
        // a null config counts as 0 and finishes.
        int loopCount = animParamsConfig != null ? --animParamsConfig.loopCount : 0;
        if (animParamsConfig != null && loopCount > 0) {
            if (exoPlayerHelper != null) {
                exoPlayerHelper.replay();
            }
            return;
        }
        // stayAtEnd keeps the player on its final frame; otherwise the view is torn down before
        // the listener hears of the end.
        if (stayAtEnd && exoPlayerHelper != null) {
            exoPlayerHelper.stayAtEnd();
        } else {
            destory();
        }
        if (mp4Listener != null) {
            mp4Listener.onMp4AnimationEnd();
        }
    }

    @Override
    public void onMp4NotifyOnLastFrame(int height, int width) {
        if (mp4Listener != null) {
            mp4Listener.onMp4NotifyOnLastFrame(height, width);
        }
    }

    /**
     * The view is paused before removal and the helper released before detachMp4View hides the
     * container; any exception is printed and swallowed.
     */
    public void release() {
        try {
            if (ePlayerView != null) {
                ePlayerView.onPause();
                removeView(ePlayerView);
                ePlayerView = null;
            }
            if (exoPlayerHelper != null) {
                exoPlayerHelper.release();
                exoPlayerHelper = null;
            }
            detachMp4View();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
