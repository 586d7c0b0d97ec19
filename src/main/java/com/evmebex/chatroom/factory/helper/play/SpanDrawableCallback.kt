/*
 * Forwards an animated drawable's redraw and frame scheduling requests to the TextView the
 * provider currently returns. Each method does nothing when the provider or its TextView is null,
 * or when the view is detached from a window.
 */
package com.evmebex.chatroom.factory.helper.play

import android.graphics.drawable.Drawable
import android.widget.TextView

class SpanDrawableCallback(private val provider: PlayRoomUserMedalTask.TextViewProvider?) : Drawable.Callback{
    override fun invalidateDrawable(who: Drawable) {
        val textView = provider?.getTextView()
        if (textView != null && textView.isAttachedToWindow){
            // Only the drawable's bounds are invalidated, not the whole view.
            textView.invalidate(who.bounds)
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        val textView = provider?.getTextView()
        if (textView != null && textView.isAttachedToWindow){
            textView.postDelayed(what, `when`)
        }
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        val textView = provider?.getTextView()
        if (textView != null && textView.isAttachedToWindow){
            textView.removeCallbacks(what)
        }
    }
}
