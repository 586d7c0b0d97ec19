/*
 * Plays an entrance animation from an mp4 inside an inflated overlay and shows a NobleJCDHDialog
 * with the description text while it runs. enterAnim adjusts the overlay layout and hands over to
 * enterAnim2. enterAnim2 plays a cached file at once or starts a download guarded by a 10-second
 * timeout. zippath links a download request to its callback, and the PlayerListener in startPlay
 * drives visibility, the dialog and the JcdhAnimListener. Endings, load failures and timeouts
 * report through animationEnd, so a listener should be set with addJCDHAnimListener before
 * enterAnim is called.
 */
package com.evmebex.reactnative.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.JCTX;
import com.evmebex.common.R;
import com.evmebex.reactnative.utils.RNUtils;

import app.core.mp4.player.Mp4Player;
import app.core.mp4.player.PlayerListener;
import app.core.media.error.Mp4LoadError;
import core.common.resource.cache.ProfileNavigator;
import app.common.effect.player.enter.JcdhAnimListener;

public class NobleJCDHView extends RelativeLayout {
    private Context context;
    private NobleJCDHDialog jcdhDialogView;
    /**
     * Holds the cache key of the download still awaited; empty means none is pending, so a
     * callback arriving then does not start playback.
     */
    private String zippath = "";
    private JcdhAnimListener jcdhAnimListener;

    private View gzjcdhParentView;

    private TextView gzName;
    private RelativeLayout gzRel;
    private MP4View mp4JCDH;

    public NobleJCDHView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NobleJCDHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NobleJCDHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void inflateLayout() {
        gzjcdhParentView = LayoutInflater.from(getContext()).inflate(R.layout.rn_gz_open_view, this, true);
    }

    /**
     * Removing existing children first keeps repeated calls from stacking copies of the layout;
     * the overlay starts invisible until an animation begins.
     */
    public void initView() {
        this.removeAllViews();
        inflateLayout();
        mp4JCDH = (MP4View) findViewById(R.id.mp4JCDH);
        gzName = (TextView) findViewById(R.id.gz_name);
        gzRel = findViewById(R.id.gzRel);

        gzjcdhParentView.setVisibility(INVISIBLE);

    }


    /**
     * Called when the mp4 download finishes; plays it only if it is the one still awaited.
     */
    private void onZipDownloaded(String desc, JCTX ctx_gjcdh, Object path) {
        // Cancelling the timeout first keeps onDownloadIncomplete from also firing for a download
        // that did answer.
        UIHandler.get().removeCallbacks(downRunnable);
        String mp4path = (String) path;
        if (StringUtils.isEmptyOrNullStr(mp4path)) {
            animationEnd();
        } else if (!StringUtils.isEmptyOrNullStr(zippath) && zippath.equalsIgnoreCase(mp4path)) {
            zippath = "";
            startPlay(mp4path, desc, ctx_gjcdh);
        } else {
            zippath = "";
            animationEnd();
        }
    }

    /**
     * enterAnim2 posts this with a 10 s delay; when it runs, clearing zippath abandons the awaited
     * download.
     */
    private Runnable downRunnable = () -> onDownloadIncomplete();
    private void onDownloadIncomplete() {
        zippath = "";
        animationEnd();
        LogUtils.e("未完成下载任务，事件处理============>" + zippath);
    }


    /**
     * Nulling the field after destory keeps a second call, for example from both the last-frame
     * and end callbacks, from acting on the same dialog again.
     */
    private void dismissJCDHDialogView() {
        if (jcdhDialogView != null) {
            jcdhDialogView.destory();
            jcdhDialogView = null;
        }
    }

    private void showJCDHDialogView(final JCTX ctx_gjcdh, final String desc, final View view) {
        // Holds the screen coordinates of the given view, or {0, 0} when it is null, and goes into
        // the dialog's arguments.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        jcdhDialogView = NobleJCDHDialog.newInstance(ctx_gjcdh, location, desc);
        // The dialog is shown on the activity currently on top, and the tag carries the current
        // time so each show uses its own tag.
        Activity activity = AppManager.getAppManager().topActivity();
        if (activity instanceof Activity) {
            jcdhDialogView.show(activity, System.currentTimeMillis() + "jcdhDialogView");
        } else if ((Object) activity instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextTheme = (ContextThemeWrapper) (Object) activity;
            if (contextTheme.getBaseContext() instanceof Activity) {
                jcdhDialogView.show((Activity) contextTheme.getBaseContext(), System.currentTimeMillis() + "jcdhDialogView");
            }
        } else if (activity instanceof android.view.ContextThemeWrapper) {
            android.view.ContextThemeWrapper contextTheme = (android.view.ContextThemeWrapper) activity;
            if (contextTheme.getBaseContext() instanceof Activity) {
                jcdhDialogView.show((Activity) contextTheme.getBaseContext(), System.currentTimeMillis() + "jcdhDialogView");
            }

        }
    }

    private void startPlay(String result, final String desc, final JCTX ctx_gjcdh) {
        if (StringUtils.isEmptyOrNullStr(result)) {
            animationEnd();
        } else {
            try {

                if (mp4JCDH != null) {
                    // The path is wrapped by SourceWrapper.file before the shared Mp4Player
                    // instance takes it and renders into mp4JCDH.
                    result = SourceWrapper.file(result);
                    Mp4Player player = Mp4Player.getInstance();
                    player.setSource(result);
                    player.play(mp4JCDH, new PlayerListener() {
                        @Override
                        public void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
                            // With currentFrame 120, any lastFrame of 119 or more closes the
                            // dialog, so it can close before onMp4AnimationEnd.
                            if (lastFrame >= (currentFrame - 1)) {
                                dismissJCDHDialogView();
                            }
                        }

                        @Override
                        public void onMp4AnimationStart() {
                            // The overlay, the listener's start callback and the dialog all wait
                            // for this callback, so none of them appears while the file is still
                            // loading.
                            if (gzjcdhParentView != null) {
                                gzjcdhParentView.setVisibility(VISIBLE);
                            }

                            if (jcdhAnimListener != null) {
                                jcdhAnimListener.onAnimationStart();
                            }

                            if (mp4JCDH != null) {
                                mp4JCDH.setVisibility(VISIBLE);
                            }

                            showJCDHDialogView(ctx_gjcdh, desc, mp4JCDH);
                        }

                        @Override
                        public void onMp4AnimationEnd() {
                            // End and load failure both close the dialog, hide the overlay and
                            // report animationEnd, which leaves the view ready for the next call.
                            dismissJCDHDialogView();
                            if (gzjcdhParentView != null) {
                                gzjcdhParentView.setVisibility(GONE);
                            }

                            animationEnd();
                        }

                        @Override
                        public void onMp4LoadFail(Mp4LoadError error) {
                            dismissJCDHDialogView();

                            if (gzjcdhParentView != null) {
                                gzjcdhParentView.setVisibility(GONE);
                            }
                            animationEnd();
                        }
                    });
                }
            } catch (Exception e) {
                // An exception while setting up playback is printed and then treated as an ending.
                e.printStackTrace();
                animationEnd();
            }
        }
    }

    public void addJCDHAnimListener(JcdhAnimListener jcdhAnimListener) {
        this.jcdhAnimListener = jcdhAnimListener;
    }

    /**
     * Does nothing without a listener, so endings that occur before addJCDHAnimListener is called
     * are never reported.
     */
    public void animationEnd() {
        if (jcdhAnimListener == null) {
            return;
        }
        jcdhAnimListener.onAnimationEnd();
    }

    public void destory() {
        dismissJCDHDialogView();
    }

    /**
     * Needs a non-null ctx_gjcdh, since getMp4 is called on it before any check.
     */
    public void enterAnim(JCTX ctx_gjcdh, String desc) {
        this.gzjcdhParentView.setVisibility(VISIBLE);

        String res = ctx_gjcdh.getMp4();
        // Without an mp4 or a player view, the background resource decides whether to go on, and
        // the text block is moved up when a navigation bar is present.
        if (StringUtils.isEmptyOrNullStr(res) || mp4JCDH == null) {
            res = ctx_gjcdh.getJcdhBackground();

            Point screenPoint = RNUtils.getNavigationBarSize(context);
            int bottomHeight = screenPoint.y;
            if (bottomHeight > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gzRel.getLayoutParams();
                String logBottom = "bottomHeight  " + bottomHeight;
                // A navigation bar height of exactly 128 gives a 506 px bottom margin, and any
                // other positive height gives 540 px; these margins are raw pixels, not dp.
                if (bottomHeight == 128) {
                    layoutParams.setMargins(0, 0, 0, 506);
                } else {
                    layoutParams.setMargins(0, 0, 0, 540);
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//match_parent
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                gzRel.setLayoutParams(layoutParams);
            }
        } else {
            if (gzRel != null) {
                gzRel.setVisibility(GONE);
            }
            if (gzName != null) {
                gzName.setVisibility(GONE);
            }
        }

        // With no resource at all the animation ends at once; otherwise enterAnim2 runs, and it
        // checks the mp4 again and ends early if that is missing.
        if (StringUtils.isEmptyOrNullStr(res)) {
            animationEnd();
            return;
        } else {
            enterAnim2(ctx_gjcdh, desc);
        }
    }

    /**
     * Plays the cached mp4 if present, otherwise downloads it first.
     */
    public void enterAnim2(final JCTX ctx_gjcdh, final String desc) {
        // Stays hidden until onMp4AnimationStart makes it visible, which undoes the VISIBLE set by
        // enterAnim.
        this.gzjcdhParentView.setVisibility(GONE);
        if (ctx_gjcdh == null) {
            animationEnd();
            return;
        }

        String res = ctx_gjcdh.getMp4();
        if (StringUtils.isEmptyOrNullStr(res) || mp4JCDH == null) {
            animationEnd();
            return;
        }
        // The same key looks up a finished file in the cache and, through zippath, matches the
        // later download callback.
        String key = ProfileNavigator.resolveKey(res);
        String playbackPath = ProfileNavigator.cachedPath(key);
        if (!StringUtils.isEmptyOrNullStr(playbackPath)) {
            startPlay(playbackPath, desc, ctx_gjcdh);
        } else {
            zippath = key;
            // A download that has not answered within 10 s ends the animation.
            UIHandler.get().postDelayed(downRunnable, 10 * 1000);
            // The callback goes to onZipDownloaded, which cancels the timeout and plays only if
            // zippath still matches.
            ProfileNavigator.download(res, (path) -> {
                onZipDownloaded(desc, ctx_gjcdh, path);
            });
        }
    }


}
