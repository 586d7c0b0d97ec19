/*
 * On each touch event, asks the parent to keep out of the gesture only while the list can still
 * scroll the way the finger moves: a rightward move needs room toward the start, a leftward move
 * room toward the end. At the list's start, x going from 100 to 120 gives diff 20 and
 * canScrollHorizontally(-1) false, so the parent may take the swipe.
 */
package com.evmebex.widgets.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollFocusRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 0 means no earlier event, so the first event after UP or CANCEL gets a diff equal to its own
     * x.
     */
    private var mLastMotionX: Float = 0.toFloat()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val diff = ev.x - mLastMotionX
        if(diff > 0){
            parent?.requestDisallowInterceptTouchEvent(canScrollHorizontally(-1))
        }else if(diff < 0){
            parent?.requestDisallowInterceptTouchEvent(canScrollHorizontally(1))
        }
        mLastMotionX = ev.x
        if(ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP){
            mLastMotionX = 0f
        }
        return super.dispatchTouchEvent(ev)
    }
}
