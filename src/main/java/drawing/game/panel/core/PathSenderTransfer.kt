package drawing.game.panel.core

import com.bigkoo.pickerview.panel.DrawingPath

/**
 * Sends what is drawn on the local panel on to the room.
 */
interface PathSenderTransfer {
    /** a stroke the local user has finished */
    fun postLocalPath(path: DrawingPath)

    /** the first stroke is on the board */
    fun movePaintStatistics()
}
