/*
 * A full-screen activity that plays either one video URL through VideoSurfaceView or one material
 * animation through MP4View, then closes itself. onCreate reads video_url, material_id and
 * material_type from the intent data and registers a process-wide receiver for the
 * "WebViewVideoActivity_finished" action. It then sizes the views and picks a path: a non-empty
 * URL wins, otherwise a non-empty material id is used. Video completion, animation end, animation
 * load failure, invalid material input and the broadcast all lead to stopAndFinish, which hides
 * and releases both players before calling finish().
 */
package com.evmebex.webview.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.webview.R;

import shared.core.gift.mp4.PlayerListener;
import shared.core.gift.mp4.UserState;
import app.core.media.error.Mp4LoadError;
import shared.core.presenter.VideoPresenter;

public class WebViewVideoActivity extends BaseMvpActivity {
    public View rootView;
    public String videoUrl = "";
    public String materialId = "";
    public String materialType = "";
    public VideoSurfaceView videoView;
    public MP4View mp4View;

    /**
     * Any broadcast on the action registered in onCreate closes the activity, whatever the intent
     * carries; onDestroy unregisters it.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopAndFinish();
        }
    };

    @Override
    public MvpPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.video_base_layout;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, Color.TRANSPARENT, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The portrait request comes before super.onCreate and is skipped only on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // A missing key returns null and overwrites the empty-string default; a value that is not
        // a String fails the cast.
        if (IntentManager.get().getData(getIntent()) != null) {
            videoUrl = (String) IntentManager.get().getData(getIntent()).get("video_url");
            materialId = (String) IntentManager.get().getData(getIntent()).get("material_id");
            materialType = (String) IntentManager.get().getData(getIntent()).get("material_type");
        }
        ProcessBroadcastCenter.getInstance().registerReceiver(AppMaster.getInstance().getAppContext(), finishReceiver, "WebViewVideoActivity_finished");
        setTranslucent2(true);
        setContentView(getResourceId());
        rootView = findViewById(R.id.rootLayout);
        mp4View = findViewById(R.id.video_mp4);
        if (mp4View != null) {
            // Height keeps a 414:852 width-to-height ratio, multiplying before dividing so integer
            // division truncates only once; a 1080-pixel-wide screen gives 1080 * 852 / 414 =
            // 2222.
            int height = DeviceUtils.getScreenWidth(this) * 852 / 414;
            mp4View.getLayoutParams().height = height;
        }
        videoView = findViewById(R.id.video_View);
        videoView.setVideoSurfaceViewListener(new VideoSurfaceView.PlaybackListener() {
            @Override
            public void onPlaybackCompleted() {
                stopAndFinish();
            }
        });
        // When both the URL and the material id are empty, nothing plays and the activity stays
        // open until the broadcast arrives or it is closed another way.
        if (!StringUtils.isEmptyOrNullStr(videoUrl)) {
            playVideo(videoUrl);
        } else {
            if (!StringUtils.isEmptyOrNullStr(materialId)) {
                playMaterial(materialId, materialType);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessBroadcastCenter.getInstance().unregisterReceiver(AppMaster.getInstance().getAppContext(), finishReceiver);
    }

    /**
     * Releases both players before finish() so neither keeps playing while the activity closes.
     */
    public final void stopAndFinish() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView.onDestroy();
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.GONE);
            mp4View.destory();
        }
        finish();
    }

    /**
     * The video view is hidden first so only the animation shows. Type "1" parses the id as a long
     * for playVipEnter, and type "2" passes the id string to playGiftAnimation. Any other type, a
     * missing MP4View or an empty id or type closes the activity. Both calls receive the top
     * activity from AppManager, not necessarily this one.
     */
    public final void playMaterial(String id, String type) {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (mp4View == null || StringUtils.isEmptyOrNullStr(type) || StringUtils.isEmptyOrNullStr(id)) {
            stopAndFinish();
            return;
        }
        if (type.equals("1")) {
            mp4View.playVipEnter(AppManager.getAppManager().topActivity(), false, ValueOf.toLong(id), mp4Listener);
        } else if (type.equals("2")) {
            mp4View.playGiftAnimation(AppManager.getAppManager().topActivity(), false, id, mp4Listener);
        } else {
            stopAndFinish();
        }
    }

    /**
     * Initialized with the instance, before onCreate, so it is ready when playMaterial passes it
     * on. The animation view is made visible when playback starts, and both end and load failure
     * close the activity.
     */
    public PlayerListener mp4Listener = new PlayerListener() {
        @Override
        public void onMp4AnimationStart() {
            if (mp4View != null) {
                mp4View.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMp4AnimationEnd() {
            stopAndFinish();
        }

        @Override
        public void onMp4LoadFail(Mp4LoadError error) {
            stopAndFinish();
        }

        @Override
        public void onMp4NotifyOnLastFrame(int conSumeId, int gift_num) {
            // Here this refers to the listener object, not the activity.
            UserState.onMp4NotifyOnLastFrame(this, conSumeId, gift_num);
        }
    };

    /**
     * Playback starts asynchronously; VideoSurfaceView starts and shows itself once the player is
     * prepared.
     */
    public final void playVideo(String videoPath) {
        if (StringUtils.isEmptyOrNullStr(videoPath)) {
            stopAndFinish();
            return;
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setDataPath(videoPath);
        }
    }

    /**
     * The work is posted to the main looper, so it runs after the current onCreate message, by
     * which time setContentView has run. When enabled, the insets listener keeps the default left,
     * right and bottom insets and zeroes the top one, so content extends under the status bar. For
     * insets (0, 72, 0, 126), the decor view receives (0, 0, 0, 126). requestApplyInsets makes the
     * new listener take effect at once.
     */
    public void setTranslucent2(boolean isTranslucent) {
        if (Build.VERSION.SDK_INT >= 21) {
            Activity activity = this;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    View decorView = activity.getWindow().getDecorView();
                    if (isTranslucent) {
                        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                                return defaultInsets.replaceSystemWindowInsets(
                                        defaultInsets.getSystemWindowInsetLeft(),
                                        0,
                                        defaultInsets.getSystemWindowInsetRight(),
                                        defaultInsets.getSystemWindowInsetBottom());
                            }
                        });
                    } else {
                        decorView.setOnApplyWindowInsetsListener(null);
                    }
                    ViewCompat.requestApplyInsets(decorView);
                }
            });
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }
}
