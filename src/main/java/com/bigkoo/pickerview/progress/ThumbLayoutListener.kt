/*
 * Logs the thumb's measured width and height on the first global layout pass after registration.
 * It then unregisters itself, so it runs once per registration.
 */
package com.bigkoo.pickerview.progress

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.evmebex.android.lib.utils.LogUtils

class ThumbLayoutListener(
        private val layout: ArcProgressLayout,
        private val view: ImageView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        LogUtils.i(ArcProgressLayout::class.java.simpleName,
                "width: ${layout.mArcThumbView.measuredWidth}, height = ${layout.mArcThumbView.measuredHeight}")
        view.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
    }

}
