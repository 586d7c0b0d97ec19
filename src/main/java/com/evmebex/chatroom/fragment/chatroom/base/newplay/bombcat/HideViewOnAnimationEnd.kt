/*
 * Makes the given image view invisible, keeping its layout space, once the animation it listens to
 * ends, which also happens after a cancel.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class HideViewOnAnimationEnd(private val view: ImageView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.INVISIBLE
    }

}
