/*
 * Listener for the headline AnimatorSet: it shows the view at start and, unless the layout is
 * restarting, releases it at end, which also follows a cancel.
 */
package com.evmebex.chatroom.headlines

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AnimationEndListener(private val view: View, private val layout: AbsHeadlineLayout) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!layout.mInterrupt){
            layout.viewAnimationRelease(view)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.visibility = View.VISIBLE
    }
}
