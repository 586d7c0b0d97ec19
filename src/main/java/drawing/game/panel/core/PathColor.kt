package drawing.game.panel.core

import android.graphics.Path

/**
 * A drawn path and the colour it is drawn in.
 */
class PathColor(val path: Path, val color: Int)
