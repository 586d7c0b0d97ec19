/*
 * Builds one equal-width tab for each entry of TITLES. It keeps the tabs in order so a page number
 * is also the tab index. The first tab is marked on creation without telling the listener. Later
 * taps mark the tapped tab and then report its index.
 */
package com.valrodex.android.game.sud.touchme

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The page tabs of the bumper-game tips dialog. Tapping a tab selects it and reports its page
 * number (0-based) to the listener set with [setBumperTipsSwitchListener].
 */
class BumperTipsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null until it is set, so taps before then only change the marking.
     */
    private var listener: ((Int) -> Unit)? = null
    private val tabs = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
        for ((index, title) in TITLES.withIndex()) {
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setPadding(24, 12, 24, 12)
            tab.setOnClickListener { select(index) }
            // A width of 0 with weight 1 shares the row equally among the tabs.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tabs.add(tab)
        }
        // Only marks the first tab; the listener is not called for this starting page.
        mark(0)
    }

    fun setBumperTipsSwitchListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun select(page: Int) {
        mark(page)
        // Marking happens before the call, so the listener already sees the new tab selected.
        listener?.invoke(page)
    }

    private fun mark(page: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == page
            // The chosen tab gets the highlight colour and every other tab grey, so exactly one
            // tab stands out.
            tab.setTextColor(if (i == page) Color.parseColor("#FFFF6A00") else Color.parseColor("#FF999999"))
        }
    }

    companion object {
        val TITLES = arrayOf("玩法说明", "奖励说明")
    }
}
