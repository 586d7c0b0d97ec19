/*
 * Builds a spannable copy of the main string and applies the wrapper's suffix ranges to it, each
 * shifted by start.
 */
package com.evmebex.chatroom.widgets

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import app.base.widget.text.TextViewSuffixWrapper

class TextWithSuffixBuilder(private val wrapper: TextViewSuffixWrapper) : (String, CharSequence, Int) -> SpannableStringBuilder {
    override fun invoke(main: String, suffix: CharSequence, start: Int): SpannableStringBuilder {
        val text = SpannableStringBuilder(main)
        wrapper.suffixColorList.forEach { item ->
            val (s, e) = (item.mStart + start) to (item.mEnd + start)

            // A click listener takes precedence over a color. Adding a clickable range also
            // enables clickable-span handling on the wrapper.
            if (item.clickListener != null) {
                val click = ClickSpan(item.clickListener!!)
                text.setSpan(click, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                wrapper.enableClickableSpans()
            } else if (item.color != null) {
                val color = ForegroundColorSpan(item.color!!)
                text.setSpan(color, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }
}
