package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Calls the callback when the animation starts, not when it ends.
 */
class LeftFadeOutListener(private val listener: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        listener?.invoke()
    }

}
