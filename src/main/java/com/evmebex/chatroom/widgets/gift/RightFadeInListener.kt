package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Calls the callback at start, so the view is shown before sliding.
 * Runs the callback when the fade-in starts. A null callback is allowed.
 */
class RightFadeInListener(private val callback: (() -> Unit)?): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        callback?.invoke()
    }
}
