package drawing.game.panel.core

import com.bigkoo.pickerview.panel.DrawingPath

/**
 * The strokes of a drawing round, kept in index order.
 */
interface PathsStorage {
    fun addPath(path: DrawingPath)

    fun addPaths(vararg paths: DrawingPath)

    fun addPathList(paths: List<DrawingPath>)

    fun getPaths(): List<DrawingPath>

    /** whether a stroke stands at position */
    fun hasPath(position: Int): Boolean

    fun getPath(position: Int): DrawingPath?

    /** the stroke added last, or null */
    fun peekLastPath(): DrawingPath?

    /** the index the next local stroke takes */
    fun nextPathId(): Int

    fun clearPaths()
}
