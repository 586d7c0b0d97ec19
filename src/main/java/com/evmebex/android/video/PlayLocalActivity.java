/*
 * Plays a video file whose path comes from the intent extra video_path, full screen, with no title
 * and no share button. init reads the path and finishes early when it is empty; otherwise it finds
 * the player, and setupPlayer wires orientation handling, the lock, fullscreen and back buttons,
 * sets the path as the URL and starts playback. A back press releases all VideoManager players and
 * finishes after a short delay, pause and resume act only in certain player states, and stopping
 * restores window brightness.
 */
package com.evmebex.android.video;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.touxingmao.video.R;
import com.touxingmao.video.TXMFullScreenVideoPlayer;
import com.touxingmao.video.TXMStandardVideoPlayer;

import modules.player.base.VideoManager;
import modules.player.base.builder.VideoOptionBuilder;
import modules.player.base.listener.TrackEvent;

public class PlayLocalActivity extends AppCompatActivity {

    public TXMFullScreenVideoPlayer player;
    public OrientationUtils orientationUtils;
    public String localPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.hideSupportActionBar(this, true, true);
        setContentView(R.layout.activity_play);
        init();
    }

    public final void init() {


        localPath = this.getIntent().getStringExtra("video_path");

        // Without a path the activity finishes and skips player setup.
        if (StringUtils.isEmpty(localPath)) {
            LogUtils.e("PlayLocalActivity", "video path null");
            finish();
            return;
        }


        // The player is marked as fullscreen because this screen shows only that player.
        player = (TXMFullScreenVideoPlayer) this.findViewById(R.id.video_player);
        player.setVisibility(View.VISIBLE);
        player.setIfCurrentIsFullscreen(true);
        setupPlayer();

    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {

        // When the screen type is 0, back only simulates a fullscreen button tap, which toggles
        // orientation, and the activity stays open.
        if (orientationUtils.getScreenType() == 0) {
            player.getFullscreenButton().performClick();
            return;
        }

        // All players are released first, then the activity finishes after a 500 ms delay posted
        // on a new Handler.
        VideoManager.releaseAll();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 500);

    }

    @Override
    @TargetApi(19)
    public void onDestroy() {
        super.onDestroy();

        // orientationUtils is still null when init returned early for an empty path; releaseAll
        // covers exits that skipped onBackPressed.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        VideoManager.releaseAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only from state 2, and onResume resumes only from state 5, so players in any
        // other state are left untouched.
        if (player != null && player.getCurrentPlayer().getCurrentState() == 2) {
            player.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && player.getCurrentPlayer().getCurrentState() == 5) {
            player.onVideoResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands window brightness back to the system setting once the screen is no longer visible.
        resetBrightness();
    }

    /**
     * Resets the player UI, unmutes, sets the global show type and builds the options into the
     * player with no URL yet; setupPlayer adds the URL and builds a second time.
     */
    public VideoOptionBuilder buildGsyConfig(TXMStandardVideoPlayer player, ImageView imageView, int position, TrackEvent videoAllCallBack) {
        player.initUIState();
        player.setNeedMute(false);
        GSYVideoType.setShowType(0);
        VideoOptionBuilder videoOptionBuilder = new VideoOptionBuilder();
        videoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setThumbPlay(true)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(videoAllCallBack)
                .build(player);


        return videoOptionBuilder;

    }

    @SensorsDataInstrumented
    private void onFullscreenClick(final StandardGSYVideoPlayer player, View view) {
        // resolveByClick toggles orientation first, so getIsLand reads the new state: 0 shows the
        // enlarge icon, and any other value shows the quit icon.
        orientationUtils.resolveByClick();
        if (orientationUtils.getIsLand() == 0) {
            player.getFullscreenButton().setImageResource(R.drawable.enlarge_full);
        } else
            player.getFullscreenButton().setImageResource(R.drawable.quit_full);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void bindFullscreenButton(final StandardGSYVideoPlayer player) {
        player.getFullscreenButton().setOnClickListener(v -> onFullscreenClick(player, v));
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void resetBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

    /**
     * Needs a non-null player, which init provides. orientationUtils is created first because the
     * quit-fullscreen callback, the lock listener and the fullscreen button all use it.
     */
    public final void setupPlayer() {
        orientationUtils = new OrientationUtils(this, player);
        orientationUtils.setEnable(true);
        //init player

        VideoOptionBuilder videoOptionBuilder = buildGsyConfig(player, null, 0, new TrackEvent() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Leaving fullscreen turns the screen back to portrait.
                    orientationUtils.backToProtVideo();
                }

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }
        });
        // Locking stops orientation following and auto-rotation, and unlocking restores both.
        player.setLockClickListener((view, lock) -> {

            if (orientationUtils != null) {
                orientationUtils.setEnable(!lock);
                player.getCurrentPlayer().setRotateViewAuto(!lock);
            }

        });
        bindFullscreenButton(player);

        player.getBackButton().setVisibility(View.VISIBLE);
        // The on-screen back button goes through onBackPressed for the same fullscreen check and
        // release steps.
        player.getBackButton().setOnClickListener(v -> onBackClick(v));

        // Local playback receives no title, so the title view is hidden.
        player.getTitleTextView().setVisibility(View.GONE);


        // The local path is used as is, so '?', '#' and '%' in file names are kept.
        String url = localPath;
        // Building again applies the full option set together with the path before startPlayLogic
        // begins playback.
        videoOptionBuilder.setUrl(url).build(player);
        player.startPlayLogic();
    }

}
