/*
 * Callback that ignores the text it receives and ends the given transition through the suffix
 * wrapper.
 */
package com.evmebex.chatroom.widgets

import androidx.transition.Transition
import app.base.widget.text.TextViewSuffixWrapper

class CollapseEndHandler(private val wrapper: TextViewSuffixWrapper, private val transition: Transition) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        wrapper.endTransition(transition)
    }
}
