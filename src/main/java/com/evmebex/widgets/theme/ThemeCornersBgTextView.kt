/*
 * Gives a text view a rounded gradient background that changes with view state, built in code as a
 * StateListDrawable. Each state gets its own GradientDrawable with a 6dp corner radius. The
 * pressed, disabled and unselected entries add an alpha prefix to the same two colours, so they
 * show as translucent versions of the normal gradient.
 */
package com.evmebex.widgets.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evmebex.android.lib.utils.DensityUtil

class ThemeCornersBgTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Runs after the super constructor in every constructor, so the background set here replaces
     * any background given in XML or by a style.
     */
    init {
        val states = StateListDrawable()

        // StateListDrawable uses the first entry, in the order added, whose states all match. An
        // enabled, unpressed, unselected view skips the pressed and selected entries and lands on
        // the enabled one. A disabled view reaches the not-enabled entry.
        val pressed = intArrayOf(android.R.attr.state_pressed)
        var drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#993AC98A"), Color.parseColor("#9908C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(pressed, drawable)

        val focused = intArrayOf(android.R.attr.state_selected)
        drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#3AC98A"), Color.parseColor("#08C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(focused, drawable)

        val enabled = intArrayOf(android.R.attr.state_enabled)
        drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#3AC98A"), Color.parseColor("#08C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(enabled, drawable)

        // A negated attribute id matches only when that state is absent.
        val disabled = intArrayOf(- android.R.attr.state_enabled)
        drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#663AC98A"), Color.parseColor("#6608C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(disabled, drawable)

        val nonSelected = intArrayOf(- android.R.attr.state_selected)
        drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#663AC98A"), Color.parseColor("#6608C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(nonSelected, drawable)

        // An empty state set matches any state.
        val emptyDrawable = intArrayOf()
        drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#3AC98A"), Color.parseColor("#08C4A6")))
        drawable.cornerRadius = DensityUtil.dp2px(6f).toFloat()
        states.addState(emptyDrawable, drawable)

        background = states
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

}
