/*
 * A RecyclerView that keeps both horizontal fading edges at full strength whatever the scroll
 * position.
 */
package com.evmebex.chatroom.widgets.quickinteraction

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class InteractionRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning 1f draws the left fade fully even at the start of the list; it shows only when
     * horizontal fading edges are enabled on the view.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return 1f
    }

    override fun getRightFadingEdgeStrength(): Float {
        return 1f
    }

    /**
     * Adds nothing to the parent's drawing.
     */
    override fun draw(c: Canvas) {
        super.draw(c)
    }
}
