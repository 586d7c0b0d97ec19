package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the player library is not on Maven Central): it
 * knows the players that have started playing and releases them all at once.
 */
public class GSYVideoManager {
    private static final List<StandardGSYVideoPlayer> PLAYERS = new ArrayList<>();

    public static synchronized void register(StandardGSYVideoPlayer player) {
        if (!PLAYERS.contains(player)) {
            PLAYERS.add(player);
        }
    }

    public static synchronized void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players = new ArrayList<>(PLAYERS);
        PLAYERS.clear();
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
