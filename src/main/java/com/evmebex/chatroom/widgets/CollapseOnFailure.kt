/*
 * Runs when a collapse fails. It restores the full main content, limits it to the target line
 * count and passes that content, not the text it received, to the optional failure callback.
 */
package com.evmebex.chatroom.widgets

import android.widget.TextView

class CollapseOnFailure(private val thisCollapse: TextView, private val mainContent: CharSequence, private val targetLineCount:
Int, private val onFailed: ((CharSequence) -> Unit)?) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        thisCollapse.text = mainContent
        thisCollapse.maxLines = targetLineCount
        onFailed?.invoke(mainContent)
    }
}
