/*
 * Renders freehand strokes on a canvas view and either records them from touch input or replays
 * strokes received from elsewhere, depending on the drawing role. In the Drawing role, touches
 * build a DrawingPath holding both screen and relative coordinates, smooth it into cubic segments
 * through a five-slot point buffer, and hand the finished stroke to the PathsStorage and the
 * optional PathSenderTransfer. In the Browse role a background DrawingThread walks the storage by
 * index, scales each stroke's relative coordinates by the panel size and feeds it through the same
 * down, move and up steps. Each rendered stroke becomes a Path plus color in a shared list that
 * onDraw paints, and undo rebuilds that list from storage.
 */
package com.bigkoo.pickerview.panel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.StringUtils
import drawing.game.panel.core.DefaultPathsStorage
import drawing.game.panel.core.GameFlowListener
import drawing.game.panel.core.PanelController
import drawing.game.panel.core.PathColor
import drawing.game.panel.core.PathSenderTransfer
import drawing.game.panel.core.PathsStorage
import drawing.game.panel.core.PointCalculator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class DrawingPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : View(context, attrs, defStyleAttr), PanelController, GameFlowListener {
    /**
     * Color string for new strokes; it is parsed with black as fallback and copied into each
     * finished stroke's color1.
     */
    private var mDrawingColorStr = "#000000"
    /**
     * True while strokes are replayed from storage and false once the user starts a stroke; when
     * false, onDraw first sets the paint to the current drawing color.
     */
    @Volatile
    private var isRefreshPaths = false
    @Volatile
    private lateinit var mDrawingPaint: Paint
    @Volatile
    private var mPathsStorage: PathsStorage = DefaultPathsStorage()
    /**
     * Storage index of the next stroke drawNextPath will replay; reset to 0 whenever a
     * DrawingThread is constructed or the panel is cleared.
     */
    @Volatile
    private var mCurrentDrawingIndex = 0
    /**
     * Path being extended by drawMove; drawDown replaces it with a fresh Path for every stroke.
     */
    private var mDrawingPath = Path()
    private lateinit var mCurrentDrawingPath: DrawingPath
    /**
     * One entry per rendered stroke in drawing order; copy-on-write because the replay thread
     * appends while onDraw reads on the main thread.
     */
    private val mPathColors = CopyOnWriteArrayList<PathColor>()
    /**
     * Measured panel size in pixels, used to turn stored relative coordinates (fractions of the
     * panel) back into screen positions; 0 until the first layout.
     */
    @Volatile
    private var mPanelWith: Float = 0.toFloat()
    @Volatile
    private var mPanelHeight: Float = 0.toFloat()
    private var mSenderTransfer: PathSenderTransfer? = null
    private lateinit var mDrawingThread: Thread
    /**
     * Smoothing buffer: slot 0 is the segment start, slots 1, 2 and 4 hold raw points, and slot 3
     * receives the computed segment end.
     */
    private val points = arrayOfNulls<DrawingPath.DrawingPoint>(5)
    /**
     * Slot of the most recent point in the buffer, from 0 to 4.
     */
    @Volatile
    private var pointsLength: Int = 0
    /**
     * Receive gate for both onPathReceiver overloads; in the Drawing role it lets through only the
     * first batch after release.
     */
    private var mPullOnce = false

    @Volatile
    private var mDrawingRole: DrawingRole = DrawingRole.Drawing
    /**
     * Held in the Browse role while the replay thread draws a stroke and while undo rebuilds the
     * panel, so the two never use the point buffer at the same time.
     */
    private val mDrawingLock: Lock = ReentrantLock()

    enum class DrawingRole {
        /**
         * 绘图
         */
        Drawing,
        /**
         * 游览
         */
        Browse
    }

    init {
        initView(context)
    }

    private fun clearPanel() {
        mDrawingPath.reset()
        mPathColors.clear()
        mCurrentDrawingIndex = 0
        invalidate()
    }

    /**
     * Starts a stroke: stores the point at the current slot, which drawUp leaves at 0, and appends
     * a new Path with its parsed color. In the Drawing role the view is invalidated only when
     * called on the main thread; in Browse, where the replay thread calls this, postInvalidate
     * schedules the redraw from any thread.
     */
    private fun drawDown(colorStr: String, point: DrawingPath.DrawingPoint) {
        points[pointsLength] = point
        val path = Path()
        path.moveTo(point.oldX, point.oldY)
        mDrawingPath = path
        mPathColors.add(PathColor(path, StringUtils.formatColorWithString(colorStr, Color.BLACK)))
        if (mDrawingRole === DrawingRole.Drawing) {
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                invalidate()
            }
        } else {
            postInvalidate()
        }


    }

    /**
     * Adds a point and, once slots 1 to 4 are filled, emits one cubic segment from slot 0 with
     * controls at slots 1 and 2, ending at the midpoint of slots 2 and 4. Example: slot 2 at x=10
     * and slot 4 at x=30 end the segment at x=20. The midpoint becomes the next start and slot 4
     * the next first control, with the count at 1, so three more points trigger the next segment.
     */
    private fun drawMove(point: DrawingPath.DrawingPoint) {
        pointsLength++
        points[pointsLength] = point
        if (pointsLength == 4) {
            val point0 = points[2]
            val point1 = points[4]
            if (null != point0 && null != point1) {
                // The midpoint also gets relative coordinates, so it is a complete DrawingPoint
                // like touch input.
                val a = PointCalculator.PointCalculatorHelper.toRelativeCoordinates(this, (point0.oldX + point1.oldX) / 2, (point0.oldY + point1.oldY) / 2)
                val oldX = a.first
                val oldY = a.second
                points[3] = DrawingPath.DrawingPoint((point0.oldX + point1.oldX) / 2, oldX, (point0.oldY + point1.oldY) / 2, oldY)
                val startPoint = points[0]
                if (null != startPoint) {
                    mDrawingPath.moveTo(startPoint.oldX, startPoint.oldY)
                }
                val endPoint = points[3]
                val controlPoint = points[1]
                if (null != endPoint && null != controlPoint) {
                    mDrawingPath.cubicTo(controlPoint.oldX, controlPoint.oldY, point0.oldX, point0.oldY, endPoint.oldX, endPoint.oldY)

                    if (mDrawingRole === DrawingRole.Drawing) {
                        if (Looper.getMainLooper().thread == Thread.currentThread()) {
                            invalidate()
                        }
                    } else {
                        postInvalidate()
                    }
                    points[0] = points[3]
                    points[1] = points[4]
                    pointsLength = 1

                }
            }

        }
    }

    /**
     * Finishes a stroke by flushing the buffer: with fewer than four buffered points it repeats
     * the final point until slot 4 is filled, so the last segment still reaches it. Example: after
     * a completed segment the count is 1, so the final point is fed three times; a single tap with
     * count 0 feeds it four times. The count is then set to 0 for the next drawDown.
     */
    private fun drawUp(point: DrawingPath.DrawingPoint) {
        if (pointsLength < 4) {
            for (index in pointsLength + 1 until 5) {
                drawMove(point)
            }
            pointsLength = 0
        } else {
            drawMove(point)
        }
    }

    private fun initPaint(paint: Paint) {
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        // Stroke width is 3 dp converted to pixels; round joins and caps keep curve corners and
        // stroke ends rounded.
        paint.strokeWidth = DensityUtil.dip2px(3f).toFloat()
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
    }

    private fun initView(context: Context?) {
        if (null == context) {
            return
        }
        val paint = Paint()
        initPaint(paint)
        mDrawingPaint = paint

        // Records the size after the first layout only, because the listener removes itself;
        // setVisibility refreshes the size later.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                mPanelWith = measuredWidth.toFloat()
                mPanelHeight = measuredHeight.toFloat()
            }
        })
    }

    /**
     * Interrupts the replay thread only while it is alive and the role is Browse.
     */
    private fun interruptPathLooperThread() {
        val pathLooperThread = mDrawingThread
        val currentRole = mDrawingRole
        if (pathLooperThread.isAlive && currentRole === DrawingRole.Browse) {
            pathLooperThread.interrupt()
        }
    }

    /**
     * Publishes a finished local stroke to the transfer, if one is set, and stores it; the
     * statistics call fires only when this stroke is the sole entry in storage.
     */
    private fun postLine(path: DrawingPath) {
        val senderTransfer = mSenderTransfer
        if (null != senderTransfer) {
            senderTransfer.postLocalPath(path)
        }
        val pathsStorage = mPathsStorage
        pathsStorage.addPath(path)
        if (pathsStorage.getPaths().size == 1) {
            if (null != senderTransfer) {
                senderTransfer.movePaintStatistics()
            }
        }
    }

    private fun releaseStorage() {
        mPathsStorage.clearPaths()
    }


    /**
     * Restores the default black color and paint settings and empties the current path; the
     * rendered list is left to clearPanel.
     */
    private fun resetPanel() {
        mDrawingColorStr = "#000000"
        val drawingPaint = mDrawingPaint
        initPaint(drawingPaint)
        mDrawingPath.reset()
    }

    /**
     * Keeps a live, uninterrupted replay thread; otherwise it creates a new one, which resets the
     * replay index to 0 so the whole storage is drawn again. The thread starts only in Browse but
     * is stored either way, so interruptPathLooperThread can test it.
     */
    private fun startPathLooperThread() {
        if (::mDrawingThread.isInitialized) {
            val runningThread = mDrawingThread
            if (runningThread.isAlive && !runningThread.isInterrupted) {
                return
            }
        }
        val role = mDrawingRole
        val looperThread = DrawingThread()
        if (role === DrawingRole.Browse) {
            looperThread.start()
        }
        mDrawingThread = looperThread
    }

    /**
     * Rebuilds the rendered list from every stored stroke that is not an undo entry, reusing the
     * screen coordinates already saved in each point. The first point goes to drawDown, interior
     * points to drawMove and the last to drawUp; color1 wins over color when it is not empty.
     */
    private fun undoPanel() {
        val pathsStorage = mPathsStorage
        val pathList = pathsStorage.getPaths()
        isRefreshPaths = true
        for (path in pathList) {
            if (!path.isUndoPath()) {
                val pathPoint = path.points.firstOrNull()
                if (null != pathPoint) {
                    drawDown(if (!StringUtils.isEmpty(path.color1)) path.color1 else path.color, pathPoint)
                }
                // 单点路径只绘制按下和抬起
                val points = path.points.mapIndexed(fun(i, _): DrawingPath.DrawingPoint? {
                    return if (i != 0 && i != path.points.size - 1) path.points[i] else null
                }).filterNotNull()
                points.forEach { drawMove(it) }
                val endPoint = path.points.lastOrNull()
                if (null != endPoint) {
                    drawUp(endPoint)
                }
            }
        }
    }

    override fun clear() {
        releaseStorage()
        clearPanel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach restarts replay in Browse unless a live thread already exists.
        startPathLooperThread()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        interruptPathLooperThread()
    }

    /**
     * Paints each stroke with its own color over a snapshot array of the list, so the per-stroke
     * color replaces the drawing color set just before.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        val paint = mDrawingPaint
        if (!isRefreshPaths) {
            paint.color = StringUtils.formatColorWithString(mDrawingColorStr, Color.BLACK)
        }
        mPathColors.toTypedArray().forEachIndexed { _, pathColor ->
            val path = pathColor.path
            paint.color = pathColor.color
            canvas.drawPath(path, paint)
        }
        canvas.restore()
    }

    /**
     * Stores a batch only in Browse or while the gate is open, flipping the gate each time.
     * Example in Drawing: the first batch after release is stored and closes the gate, and later
     * batches are ignored until release; in Browse every batch is stored and the gate alternates.
     */
    fun onPathReceiver(vararg paths: DrawingPath) {
        val currentRole = mDrawingRole
        val pullOnce = mPullOnce
        if (currentRole === DrawingRole.Browse || !pullOnce) {
            mPullOnce = !pullOnce
            mPathsStorage.addPaths(*paths)
        }
    }

    /**
     * Only the Drawing role consumes touches; in Browse false is returned so the event passes on.
     * DOWN must come first because MOVE, UP and CANCEL extend the DrawingPath it creates. Each
     * point keeps the raw screen position for local rendering and the relative position that
     * drawPath scales back to pixels.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (
            mDrawingRole === DrawingRole.Drawing
        ) {
            val oldX: Float = event.x
            val oldY: Float = event.y
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A user stroke leaves replay mode, so onDraw applies the current drawing color
                // again.
                isRefreshPaths = false
                val h = mPathsStorage.nextPathId()
                val currentDrawingPath = DrawingPath.createNormalPoint(h)
                mCurrentDrawingPath = currentDrawingPath
                val a = PointCalculator.PointCalculatorHelper.toRelativeCoordinates(this, oldX, oldY)
                val x = a.first
                val y = a.second
                val drawingPoint = DrawingPath.DrawingPoint(oldX, x, oldY, y)
                currentDrawingPath.addPoint(drawingPoint)
                drawDown(mDrawingColorStr, drawingPoint)
                return true
            }


            if (event.action == MotionEvent.ACTION_MOVE) {
                val a = PointCalculator.PointCalculatorHelper.toRelativeCoordinates(this, oldX, oldY)
                val x = a.first
                val y = a.second
                val drawingPoint = DrawingPath.DrawingPoint(oldX, x, oldY, y)
                val path = mCurrentDrawingPath
                path.addPoint(drawingPoint)
                drawMove(drawingPoint)
                return true
            }


            if (event.action == MotionEvent.ACTION_UP) {
                val path = mCurrentDrawingPath
                val a = PointCalculator.PointCalculatorHelper.toRelativeCoordinates(this, oldX, oldY)
                val x = a.first
                val y = a.second
                val drawingPoint = DrawingPath.DrawingPoint(oldX, x, oldY, y)
                path.addPoint(drawingPoint)
                drawUp(drawingPoint)
                // The color is recorded before storing, so replay and undo rebuild the stroke in
                // this color.
                path.color1 = mDrawingColorStr
                postLine(path)
                return true
            }


            if (event.action == MotionEvent.ACTION_CANCEL) {
                val path = mCurrentDrawingPath
                val a = PointCalculator.PointCalculatorHelper.toRelativeCoordinates(this, oldX, oldY)
                val x = a.first
                val y = a.second
                val drawingPoint = DrawingPath.DrawingPoint(oldX, x, oldY, y)
                path.addPoint(drawingPoint)
                path.color1 = mDrawingColorStr
                drawUp(drawingPoint)
                path.color1 = mDrawingColorStr
                postLine(path)
                return true
            }
            // Other actions are still consumed in the Drawing role.
            return true
        }

        return false
    }

    /**
     * Returns the panel to its initial state: default paint, empty storage and rendered list, and
     * an open receive gate.
     */
    fun release() {
        resetPanel()
        releaseStorage()
        clearPanel()
        mPullOnce = false
    }

    /**
     * 切换绘图角色，浏览模式下启动路径绘制线程
     */
    fun setDrawingRole(role: DrawingRole) {
        val currentRole = mDrawingRole
        if (currentRole !== role) {
            mDrawingRole = role

            // The role is already Drawing here, so interruptPathLooperThread skips the interrupt
            // and the replay loop ends through its own role check in run.
            if (role === DrawingRole.Drawing) {
                interruptPathLooperThread()
            } else {
                startPathLooperThread()
            }
        }
    }

    fun setPathSenderTransfer(transfer: PathSenderTransfer) {
        mSenderTransfer = transfer
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Re-reads the size after the next layout pass whenever the view is not GONE, since replay
        // waits while the stored size is 0.
        if (visibility != View.GONE) {
            post {
                mPanelWith = measuredWidth.toFloat()
                mPanelHeight = measuredHeight.toFloat()
            }
        }
    }

    /**
     * Asks the newest stored entry to undo and gets back the removed index; the result stays -1
     * when storage has no entry. Only a non-negative result clears the canvas and rebuilds it from
     * storage, and in Browse the lock keeps the replay thread from drawing during the rebuild.
     */
    fun undo(): Int {
        val pathsStorage = mPathsStorage
        val stackStorage = pathsStorage.peekLastPath()
        var removePathIndex = -1
        if (null != stackStorage) {
            removePathIndex = stackStorage!!.undoPath()
        }


        if (removePathIndex >= 0) {
            val currentRole = mDrawingRole
            if (currentRole === DrawingRole.Browse) {
                mDrawingLock.lock()
            }
            clearPanel()
            undoPanel()
            if (currentRole === DrawingRole.Browse) {
                mDrawingLock.unlock()
            }
        }
        return removePathIndex
    }

    /**
     * Affects strokes started after this call; existing strokes keep their stored colors.
     */
    fun updateDrawingPaintColor(colorStr: String) {
        val drawingPaint = mDrawingPaint
        mDrawingColorStr = colorStr
        drawingPaint.color = StringUtils.formatColorWithString(mDrawingColorStr, Color.BLACK)
    }

    fun updateGameFlowClearPath() {
        clear()
    }

    /**
     * Unlike the list overload, this stores the batch without drawing it in the Drawing role.
     */
    fun updateGameFlowDrawingPath(vararg paths: DrawingPath) {
        this.onPathReceiver(*paths)
    }

    fun updateGameFlowUndoPath() {
        undo()
    }

    /**
     * Uses the same gate as the vararg overload, but in the Drawing role it also draws on the main
     * thread. The unstarted DrawingThread serves only as a helper, and constructing it resets the
     * replay index to 0, so the first paths.size stored strokes are drawn. Example: three strokes
     * received into empty storage draw indices 0, 1 and 2.
     */
    override fun onPathReceiver(paths: List<DrawingPath>) {
        val currentRole = mDrawingRole
        val pullOnce = mPullOnce
        if (currentRole === DrawingRole.Browse || !pullOnce) {
            mPullOnce = !pullOnce
            mPathsStorage.addPathList(paths)
            if (currentRole === DrawingRole.Drawing) {
                post {
                    val looperThread = DrawingThread()
                    paths.forEach { _ -> looperThread.drawNextPath() }
                }
            }
        }
    }

    inner class DrawingThread : Thread("Drawing Panel Thread: ") {
        /**
         * Constructing any DrawingThread restarts replay from the first stored stroke.
         */
        init {
            mCurrentDrawingIndex = 0
        }

        /**
         * Converts each point's relative coordinates to pixels of this panel, writes them back
         * into oldX and oldY, then feeds the stroke through drawDown, drawMove and drawUp as
         * undoPanel does. Example: x=0.25 on an 800 px wide panel gives oldX=200.
         */
        fun drawPath(path: DrawingPath) {
            if (!path.isUndoPath()) {
                val pathPoints = path.points
                val pathPoint = pathPoints.firstOrNull()
                if (null != pathPoint) {
                    val oldX = pathPoint.x.toFloat() * mPanelWith
                    val oldY = pathPoint.y.toFloat() * mPanelHeight
                    pathPoint.oldX = oldX
                    pathPoint.oldY = oldY
                    drawDown(if (!StringUtils.isEmpty(path.color1)) path.color1 else path.color, pathPoint)
                }
                val points = pathPoints.mapIndexed(fun(i, _): DrawingPath.DrawingPoint? {
                    return if (i != 0 && i != pathPoints.size - 1) pathPoints[i] else null
                }).filterNotNull()
                points.forEach {
                    val oldX = it.x.toFloat() * mPanelWith
                    val oldY = it.y.toFloat() * mPanelHeight
                    it.oldX = oldX
                    it.oldY = oldY
                    drawMove(it)
                }
                val endPoint = pathPoints.lastOrNull()
                if (null != endPoint) {
                    val oldX = endPoint.x.toFloat() * mPanelWith
                    val oldY = endPoint.y.toFloat() * mPanelHeight
                    endPoint.oldX = oldX
                    endPoint.oldY = oldY
                    drawUp(endPoint)
                }
            }
        }

        /**
         * Draws the stroke at the replay index, if storage has one, and advances the index; in
         * Browse the lock serializes this with undo. With no stroke at the index nothing changes,
         * so the run loop keeps polling until one arrives.
         */
        fun drawNextPath() {
            val pathsStorage = mPathsStorage
            val currentRole = mDrawingRole
            val currentPathIndex = mCurrentDrawingIndex
            isRefreshPaths = true
            if (pathsStorage.hasPath(currentPathIndex)) {
                val path = pathsStorage.getPath(currentPathIndex)
                if (null != path) {
                    if (currentRole === DrawingRole.Browse) {
                        mDrawingLock.lock()
                    }
                    drawPath(path)
                    mCurrentDrawingIndex++
                    if (currentRole === DrawingRole.Browse) {
                        mDrawingLock.unlock()
                    }
                } else {
                    if (currentRole === DrawingRole.Browse) {
                        yield()
                    }
                }
            }
        }

        /**
         * Polls until interrupted or until the role becomes Drawing; while either panel dimension
         * is below 1 px it only yields, because strokes would scale to 0.
         */
        override fun run() {
            super.run()
            try {
                while (!isInterrupted) {
                    if (mDrawingRole === DrawingRole.Drawing) {
                        return
                    } else {
                        val panelWith = mPanelWith
                        val panelHeight = mPanelHeight
                        if (panelWith.toInt() != 0 && panelHeight.toInt() != 0) {
                            drawNextPath()
                        } else {
                            yield()
                        }
                    }
                }
            } catch (e: InterruptedException) {
                LogUtils.i("DrawingPanelView", "happen interrupt exception")
            }

        }
    }
}
