package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs the callback when the fade-in starts. A null callback is allowed.
 */
class RightFadeInListener(private val callback: (() -> Unit)?): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        callback?.invoke()
    }
}
