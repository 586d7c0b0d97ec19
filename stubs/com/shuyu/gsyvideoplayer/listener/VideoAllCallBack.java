package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (the player library is not on Maven Central): the
 * player's events that the app listens to, each with the video address and the title.
 */
public interface VideoAllCallBack {
    void onClickStartIcon(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
