package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's LockClickListener (the player library is not on Maven Central):
 * told when the full-screen lock button locks (true) or unlocks the player.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
