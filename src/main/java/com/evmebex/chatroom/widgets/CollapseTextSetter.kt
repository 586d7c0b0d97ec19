/*
 * Callback that forwards the text it receives to the suffix wrapper's setText.
 */
package com.evmebex.chatroom.widgets

import app.base.widget.text.TextViewSuffixWrapper

class CollapseTextSetter(private val wrapper: TextViewSuffixWrapper) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        wrapper.setText(it)
    }
}
