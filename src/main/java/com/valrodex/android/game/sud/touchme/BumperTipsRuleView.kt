/*
 * Shows one text page of the bumper-game tips and starts on page 0. Out-of-range page numbers are
 * clamped to the nearest page.
 */
package com.valrodex.android.game.sud.touchme

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The text page of the bumper-game tips dialog; [updateSubView] shows the page whose tab was
 * picked in [BumperTipsSwitchView].
 */
class BumperTipsRuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the TextView already exists when init adds it and fills it.
     */
    private val text = TextView(context)

    init {
        text.setTextColor(Color.parseColor("#FF333333"))
        text.setPadding(24, 24, 24, 24)
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        updateSubView(0)
    }

    fun updateSubView(page: Int) {
        // The index is clamped to the PAGES range: with two pages, 5 shows page 1 and -1 shows
        // page 0.
        text.text = PAGES[page.coerceIn(0, PAGES.size - 1)]
    }

    companion object {
        val PAGES = arrayOf(
            "两名玩家操控碰碰车互相碰撞，把对方撞出场地即得一分，先得三分者获胜。",
            "获胜方获得本局奖励，平局时双方退回报名费用。"
        )
    }
}
