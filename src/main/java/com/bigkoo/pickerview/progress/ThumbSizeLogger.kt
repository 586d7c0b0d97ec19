/*
 * Image-load callback that, once the thumb drawable has loaded, logs the thumb view's measured
 * width and height under the ArcProgressLayout tag.
 */
package com.bigkoo.pickerview.progress

import android.graphics.drawable.Drawable
import app.core.image.loader.ImageLoadCallback
import com.evmebex.android.lib.utils.LogUtils

class ThumbSizeLogger(
        private val layout: ArcProgressLayout
) : ImageLoadCallback() {

    override fun onLoaded(resource: Drawable?) {
        super.onLoaded(resource)
        // The size is read at load time, which may come before the view's next measure pass.
        LogUtils.i(ArcProgressLayout::class.java.simpleName,
                "width: ${layout.mArcThumbView.measuredWidth}, height = ${layout.mArcThumbView.measuredHeight}")
    }

}
