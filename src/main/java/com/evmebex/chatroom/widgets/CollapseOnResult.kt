/*
 * Applies a computed collapse result. With no transition, it passes the result straight to
 * onSuccess. With a transition, it pins the view at its current pixel height, swaps in the
 * original text and starts a delayed transition. CollapseTransitionListener then restores the
 * earlier text and calls onSuccess when the transition ends.
 */
package com.evmebex.chatroom.widgets

import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionManager

class CollapseOnResult(private val transition: Transition?,
                                          private val onSuccess: ((CharSequence) -> Unit)?, private val thisCollapse: TextView, private val originText: CharSequence, private val sceneRoot: ViewGroup) : (CharSequence) -> Unit {
    override fun invoke(result: CharSequence) {
        if (transition == null) {
            onSuccess?.invoke(result)
        } else {
            val previousText = thisCollapse.text
            // Padding is added because layout.height covers only the text; the view must already
            // be laid out, or layout is null.
            val height = (thisCollapse.layout.height + thisCollapse.paddingTop + thisCollapse.paddingBottom)
            thisCollapse.text = originText
            thisCollapse.layoutParams.height = height
            // Assigning layoutParams again requests a layout, so the pinned height takes effect
            // before the transition captures its start state.
            thisCollapse.layoutParams = thisCollapse.layoutParams
            transition.addListener(CollapseTransitionListener(thisCollapse, previousText, onSuccess, result))
            TransitionManager.beginDelayedTransition(sceneRoot, transition)

        }
    }
}
