/*
 * Base dialog fragment that, on each start, gives its window a white background with 15dp rounded
 * corners, centres it, and sets its width to the screen width minus a margin, with height wrapping
 * content. Subclasses can change the margin or replace the whole layout step.
 */
package com.evmebex.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils

abstract class ThemeDialogFragment : BasicDialogFragment() {
    override fun getResourceId(): Int {
        return 0
    }

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart, when the window already exists; if the dialog or window is
        // null nothing changes.
        applyFullWidthLayout()
    }

    open fun getHorizontalMarginDp(): Float {
        return 30f
    }

    open fun applyFullWidthLayout() {
        dialog?.window?.apply {
            val drawable = GradientDrawable().also {
                it.setColor(Color.WHITE)
                it.cornerRadius = DensityUtil.dip2px(15f).toFloat()
            }
            setBackgroundDrawable(drawable)
            attributes = attributes?.also { attrs ->
                attrs.gravity = Gravity.CENTER
                // The margin is subtracted once in total: with the default 30dp the width is
                // screen width minus 30dp in pixels, leaving 15dp on each side when centred.
                attrs.width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(
                    getHorizontalMarginDp()
                )
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
