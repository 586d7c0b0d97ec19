/*
 * Adapts a View.OnClickListener into a ClickableSpan, so a tapped text range calls the listener
 * with the widget.
 */
package com.evmebex.chatroom.widgets

import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(private val listener: View.OnClickListener): ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onClick(widget)
    }
}
