/*
 * A RecyclerView whose onInterceptTouchEvent just returns the flag set through setIntercept, which
 * starts false.
 */
package com.evmebex.widgets.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class InterceptControlRecyclerView : RecyclerView {
    private var mIntercept: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setIntercept(intercept: Boolean){
        mIntercept = intercept
    }

    /**
     * Replaces RecyclerView's own interception: once the flag is true, children lose the gesture
     * from the next event on, and this view's onTouchEvent handles it.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return mIntercept
    }
}
