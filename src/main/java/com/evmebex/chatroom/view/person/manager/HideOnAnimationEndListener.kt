/*
 * Makes the given image view invisible once the animator this listener is attached to finishes.
 */
package com.evmebex.chatroom.view.person.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class HideOnAnimationEndListener(private val view: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.INVISIBLE
    }
}
