/*
 * Callback that puts the already suffixed text into the TextView, caps it at the target line count
 * and ellipsizes the overflow at the end.
 */
package com.evmebex.chatroom.widgets

import android.text.TextUtils
import android.widget.TextView

class ApplySuffixedText(private val textView: TextView, private val targetLineCount:
Int) : (CharSequence) -> Unit {
    override fun invoke(suffixedText: CharSequence) {
        textView.text = suffixedText
        textView.maxLines = targetLineCount
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
