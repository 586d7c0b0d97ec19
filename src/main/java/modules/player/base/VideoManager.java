package modules.player.base;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The app's face of the video player library's manager.
 */
public class VideoManager {

    /** Stops and frees every player that has played. */
    public static void releaseAll() {
        GSYVideoManager.releaseAllVideos();
    }
}
