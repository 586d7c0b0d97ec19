package drawing.game.panel.core

import com.bigkoo.pickerview.panel.DrawingPath

/**
 * Strokes kept in memory, sorted by index; a stroke arriving again under an index already kept
 * replaces it (an undo comes as the same stroke marked undone).
 */
class DefaultPathsStorage : PathsStorage {

    private val paths = ArrayList<DrawingPath>()

    @Synchronized
    override fun addPath(path: DrawingPath) {
        val i = paths.indexOfFirst { it.index == path.index }
        if (i >= 0) {
            paths[i] = path
        } else {
            paths.add(path)
            paths.sortWith(path)
        }
    }

    override fun addPaths(vararg paths: DrawingPath) {
        paths.forEach { addPath(it) }
    }

    override fun addPathList(paths: List<DrawingPath>) {
        paths.forEach { addPath(it) }
    }

    @Synchronized
    override fun getPaths(): List<DrawingPath> = ArrayList(paths)

    @Synchronized
    override fun hasPath(position: Int): Boolean = position >= 0 && position < paths.size

    @Synchronized
    override fun getPath(position: Int): DrawingPath? = paths.getOrNull(position)

    @Synchronized
    override fun peekLastPath(): DrawingPath? = paths.lastOrNull()

    @Synchronized
    override fun nextPathId(): Int = (paths.maxOfOrNull { it.index } ?: -1) + 1

    @Synchronized
    override fun clearPaths() {
        paths.clear()
    }
}
