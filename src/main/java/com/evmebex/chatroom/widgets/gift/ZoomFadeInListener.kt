/*
 * Listener that runs an optional callback when the zoom fade-in starts, not when it ends.
 */
package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ZoomFadeInListener(private val listener: (() -> Unit)?)  : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        listener?.invoke()
    }

}
