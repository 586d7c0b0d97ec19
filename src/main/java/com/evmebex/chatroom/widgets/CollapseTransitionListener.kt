/*
 * Finishes an animated collapse. When the transition ends, the listener removes itself, sets the
 * view back to WRAP_CONTENT height, puts back the text captured before the transition and passes
 * the result text to onSuccess. On cancel it only removes itself, so the pinned height and text
 * stay as they are.
 */
package com.evmebex.chatroom.widgets

import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

class CollapseTransitionListener(private val textView: TextView,
                                                    private val previousText: CharSequence,
                                                    private val onSuccess: ((CharSequence) -> Unit)?, private val resultText: CharSequence) : TransitionListenerAdapter() {
    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
    }

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        textView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        textView.layoutParams = textView.layoutParams
        textView.setText(previousText)
        onSuccess?.invoke(resultText)
    }
}
