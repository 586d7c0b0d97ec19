/*
 * Plays a network video full screen from a PlayVideoEntity passed in the launching intent, with an
 * optional shared-element entry and a share button. onCreate calls init, which checks
 * connectivity, reads the intent extras, starts playback through startPlayback, and then wires up
 * the player in initPlayer: orientation handling, the option builder, the lock, fullscreen, back
 * and share buttons, and a PlayerHelper given the entity. The transition flag from the intent is
 * shared state that decides both how playback starts and how a back press leaves. The lifecycle
 * methods pause and resume by player state, release the VideoManager players and restore window
 * brightness.
 */
package com.evmebex.android.video;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.bean.PlayVideoEntity;
import com.evmebex.share.entity.ShareEntity;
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
import modules.app.core.video.PlayerHelper;
import modules.app.core.video.UserState;
import app.core.social.parser.ShareEntityParser;

public class PlayActivity extends AppCompatActivity {

    public TXMFullScreenVideoPlayer player;
    public OrientationUtils orientationUtils;
    /**
     * True when the launcher passed TRANSITION; startPlayback and onBackPressed read it together
     * with the API level check.
     */
    public boolean transition;
    public PlayVideoEntity videoEntity;
    public PlayerHelper helper;
    public String title = null;
    /**
     * Parsed from the entity's share URL; while it is null the share icon stays hidden.
     */
    public ShareEntity shareEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.hideSupportActionBar(this, true, true);
        setContentView(R.layout.activity_play);
        init();
    }

    public final void init() {
        // Without a connection a toast is shown and finish is requested.
        if (!DeviceUtils.isNetWorkConnected(this)) {
            ToastUtil.showToast(this,getResources().getString(R.string.a_0210));
            finish();
        }

        // Missing extras give false and null; with a null entity the title stays null and no title
        // is shown.
        transition = this.getIntent().getBooleanExtra("TRANSITION", false);
        videoEntity = this.getIntent().getParcelableExtra("video_entity");
        if(videoEntity != null){
            title = videoEntity.getTitle();
        }
        player = (TXMFullScreenVideoPlayer) this.findViewById(R.id.video_player);
        player.setVisibility(View.VISIBLE);
        // The player is marked as fullscreen because this screen shows only that player.
        player.setIfCurrentIsFullscreen(true);
        startPlayback();
        initPlayer();

    }

    /**
     * Called after the delayed back press; overriding the transition right after finish swaps the
     * default exit animation for fades.
     */
    private void exitActivity() {
        finish();
        //关闭默认的activity出现动画
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    public final void startPlayback() {
        // On API 21 and up with TRANSITION set, the player view gets the transition name
        // IMG_TRANSITION and the postponed transition is released at once; startPlayLogic is
        // called only in the other branch.
        if (transition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(player, "IMG_TRANSITION");
            startPostponedEnterTransition();
        } else
            player.startPlayLogic();
    }

    @Override
    public void onBackPressed() {

        // When the screen type is 0, back only simulates a fullscreen button tap, which toggles
        // orientation through onFullscreenClick, and the activity stays open.
        if (orientationUtils.getScreenType() == 0) {
            player.getFullscreenButton().performClick();
            return;
        }

        // Players are released before leaving; the transition case uses the system back so the
        // shared-element return can play, while the other case finishes after a 500 ms delay.
        VideoManager.releaseAll();
        if (transition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitActivity();
                }
            }, 500);
        }

    }

    @Override
    @TargetApi(19)
    public void onDestroy() {
        super.onDestroy();

        // The release here covers exits that did not pass through onBackPressed.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        VideoManager.releaseAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the current player reports state 2, and onResume resumes only from
        // state 5, so players in any other state are left as they are.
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
     * Resets the player UI, turns sound on, sets the global show type and builds the options
     * straight into the player; the builder is returned so it can be extended later. This activity
     * always passes no thumbnail and position 0.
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


    public final void initPlayer() {
        // A share entity is parsed only when the entity carries a share URL.
        if (videoEntity != null && videoEntity.getShare_url() != null) {
            shareEntity = ShareEntityParser.parseShareUrl(videoEntity.getShare_url());
        }
        // Must exist before the callbacks below run and before onBackPressed or onFullscreenClick,
        // which use it without a null check.
        orientationUtils = new OrientationUtils(this, player);
        orientationUtils.setEnable(true);
        //init player

        VideoOptionBuilder videoOptionBuilder = buildGsyConfig(player, null, 0, new TrackEvent() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Leaving fullscreen turns the screen back to portrait through backToProtVideo.
                if (orientationUtils != null) {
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
        // Locking stops orientation following and auto-rotation, and unlocking restores both; for
        // example lock true gives setEnable(false).
        player.setLockClickListener((view, lock) -> {

            if (orientationUtils != null) {
                orientationUtils.setEnable(!lock);
                player.getCurrentPlayer().setRotateViewAuto(!lock);
            }

        });

        bindFullscreenButton(player);

        // The helper gets the same builder and player, with position 0 and the entity from the
        // intent.
        helper = new PlayerHelper(videoOptionBuilder, player, null);
        helper.setPosition(0);
        helper.setEntity(videoEntity);
        player.getBackButton().setVisibility(View.VISIBLE);
        // The on-screen back button goes through onBackPressed, so it gets the same fullscreen
        // check and release steps.
        player.getBackButton().setOnClickListener(v -> onBackClick(v));

        if (!StringUtils.isEmpty(title)) {
            player.getTitleTextView().setVisibility(View.VISIBLE);
            player.getTitleTextView().setText(title);
        }

        // The share icon is shown, and gets a click handler, only when a share entity was parsed.
        if (shareEntity == null) {
            player.getIvShare().setVisibility(View.GONE);
        } else {
            player.getIvShare().setVisibility(View.VISIBLE);
            player.getIvShare().setOnClickListener(v -> onShareClick(v));
        }

    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        UserState.share(this, shareEntity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void resetBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }


}
