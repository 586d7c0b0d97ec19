package com.touxingmao.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for the video module's TXMStandardVideoPlayer (com.touxingmao.video, a GSYVideoPlayer
 * skin whose source is not in this repository): the standard player with a share button at the
 * end of its top bar, hidden until a screen shows it.
 */
public class TXMStandardVideoPlayer extends StandardGSYVideoPlayer {
    private final ImageView ivShare;

    public TXMStandardVideoPlayer(Context context) {
        this(context, null);
    }

    public TXMStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivShare = new ImageView(context);
        ivShare.setVisibility(GONE);
        topContainer.addView(ivShare, new LinearLayout.LayoutParams(96, 96));
    }

    public ImageView getIvShare() {
        return ivShare;
    }
}
