/*
 * Red badge TextView that starts as an empty 8 dp dot and switches between three looks. showNum
 * sizes a fixed box for a count, showRedDot restores the dot size, and showStr shows free text
 * with horizontal padding. A zero count and null or empty text both hide the view. Size changes go
 * through the layout params, which the constructor makes sure are non-null.
 */
package com.evmebex.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evmebex.android.lib.utils.DensityUtil

class RedDotLabelView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Gives the two-argument form that XML inflation calls by reflection, since the primary
     * constructor has no JvmOverloads.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        val ta = getContext().obtainStyledAttributes(
            attrs,
            com.evmebex.common.R.styleable.RedDotLabelView
        )
        ta.recycle()
        // Falls back to parameters read from the XML attributes (wrap content when built in code
        // without any) when no parent has assigned any yet.
        if (layoutParams == null) {
            layoutParams = if (attrs == null) ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ) else ViewGroup.LayoutParams(getContext(), attrs)
        }
        // These writes always run, so the view starts as an 8 by 8 dp dot whatever width and
        // height the XML gave.
        layoutParams.width = DensityUtil.dp2px(8f)
        layoutParams.height = DensityUtil.dp2px(8f)
        background =
            ContextCompat.getDrawable(getContext(), com.evmebex.common.R.drawable.bg_red_dot_label)
        gravity = Gravity.CENTER
        // In pixel units the text size does not follow the system font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(8f).toFloat())
        setTextColor(Color.WHITE)
        var count =
            if (text == null || text.isEmpty()) 0 else text.toString().toIntOrNull() ?: 0
    }

    /**
     * Hides the label when num is 0, otherwise shows the number.
     * Shows "99+" when number exceeds 99.
     */
    fun showNum(num: Int) {
        if (num == 0) {
            visibility = View.GONE
        } else {
            val layoutParams = getLayoutParams()
            // Two or more digits get a wider 24 by 13 dp box, so 42 and 150 both use it. Single
            // digits and negative values use a 15 dp square, so -3 shows as "-3".
            if (num >= 10) {
                layoutParams.width = DensityUtil.dp2px(24f)
                layoutParams.height = DensityUtil.dp2px(13f)
                setText(if (num > 99) "99+" else num.toString())
            } else {
                layoutParams.width = DensityUtil.dp2px(15f)
                layoutParams.height = DensityUtil.dp2px(15f)
                setText(num.toString())
            }
            // Clears the 12 and 2 dp padding that showStr may have set, so the digits stay centred
            // in the fixed box.
            setPadding(0, 0, 0, 0)
            // Setting the params again requests a relayout, which changing width and height on the
            // object alone does not do.
            setLayoutParams(layoutParams)
            visibility = View.VISIBLE
        }
    }

    fun showRedDot() {
        visibility = View.VISIBLE
        // Only the size changes here, and any text set earlier stays.
        val layoutParams = getLayoutParams()
        layoutParams.width = DensityUtil.dp2px(8f)
        layoutParams.height = DensityUtil.dp2px(8f)
        setLayoutParams(layoutParams)
    }

    fun showStr(str: String?) {
        // Unlike showNum, this leaves the current width and height as they are.
        if (str == null || str.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setText(str)
            setPadding(
                DensityUtil.dip2px(12f), DensityUtil.dip2px(2f),
                DensityUtil.dip2px(12f), DensityUtil.dip2px(2f)
            )
        }
    }
}
