package drawing.game.panel.core

import com.bigkoo.pickerview.panel.DrawingPath

/**
 * Told the paths the drawing game receives from the room (the drawer's strokes).
 */
interface GameFlowListener {
    fun onPathReceiver(paths: List<DrawingPath>)
}
