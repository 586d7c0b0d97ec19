package com.touxingmao.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the video module's TXMFullScreenVideoPlayer (com.touxingmao.video, source not in
 * this repository): the player of the full-screen play screens, the TXM standard player that
 * starts out as a full-screen player.
 */
public class TXMFullScreenVideoPlayer extends TXMStandardVideoPlayer {

    public TXMFullScreenVideoPlayer(Context context) {
        this(context, null);
    }

    public TXMFullScreenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIfCurrentIsFullscreen(true);
    }
}
