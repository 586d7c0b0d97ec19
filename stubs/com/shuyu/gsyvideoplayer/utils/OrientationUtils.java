package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (the player library is not on Maven Central): turns
 * a player's screen between portrait and landscape. getScreenType is the orientation asked of the
 * activity (ActivityInfo: 0 landscape, 1 portrait), getIsLand 0 in portrait and 1 in landscape.
 * No sensor drives it here; only clicks and backToProtVideo turn the screen.
 */
public class OrientationUtils {
    private final Activity activity;
    private final StandardGSYVideoPlayer player;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int isLand = 0;
    private boolean enable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** The full-screen button: portrait goes to landscape and back. */
    public void resolveByClick() {
        if (isLand == 0) {
            turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /** Back to portrait, if the screen was turned. */
    public int backToProtVideo() {
        if (isLand > 0) {
            turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            return 500;
        }
        return 0;
    }

    private void turn(int orientation, int land) {
        screenType = orientation;
        isLand = land;
        activity.setRequestedOrientation(orientation);
    }

    public int getScreenType() {
        return screenType;
    }

    public int getIsLand() {
        return isLand;
    }

    public void releaseListener() {
        enable = false;
    }
}
