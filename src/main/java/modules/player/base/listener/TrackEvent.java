package modules.player.base.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A player listener whose callbacks do nothing; screens override the ones they need.
 */
public class TrackEvent implements VideoAllCallBack {

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
