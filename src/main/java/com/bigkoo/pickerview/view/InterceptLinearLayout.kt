/*
 * A LinearLayout that can cut its children off from touch input: after
 * setChildrenViewIntercept(true) every touch event is intercepted here and goes to the layout's
 * own onTouchEvent, until the flag is set back to false.
 */
package com.bigkoo.pickerview.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptLinearLayout : LinearLayout {

    /**
     * Starts false, so touches are dispatched by the normal LinearLayout rules.
     */
    private var mIntercept = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercepting on ACTION_DOWN means children never see the gesture; if the flag is set
        // mid-gesture, the child that was receiving it gets ACTION_CANCEL.
        if (mIntercept) {
            return true
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * @param intercept true 拦截
     * false 不拦截
     */
    fun setChildrenViewIntercept(intercept: Boolean) {
        mIntercept = intercept
    }
}
