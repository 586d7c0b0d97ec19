package com.valrodex.android.game.sud.mode

/**
 * The mode picked in the SUD game mode dialog (a SUD game mode id).
 */
interface SudGameModeListener {
    fun onModeSelected(mode: Int)
}
