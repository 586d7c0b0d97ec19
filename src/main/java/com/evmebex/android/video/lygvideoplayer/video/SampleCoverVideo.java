package com.evmebex.android.video.lygvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video area of a feed item: the video's cover, where the item's video plays.
 */
public class SampleCoverVideo extends FrameLayout {
    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
