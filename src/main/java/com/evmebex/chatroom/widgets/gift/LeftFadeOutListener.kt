package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Calls the callback when the animation starts, not when it ends.
 * Runs the callback when the fade-out starts. A null callback is allowed.
 */
class LeftFadeOutListener(private val callback: (() -> Unit)?): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        callback?.invoke()
    }

}
