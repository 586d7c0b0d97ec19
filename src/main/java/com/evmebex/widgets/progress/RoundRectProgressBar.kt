/*
 * Draws a rounded-rectangle countdown border. The background outline is always stroked, and while
 * the ValueAnimator runs a second dashed stroke is drawn over it, its visible part shrinking from
 * the full outline to nothing. startTimerDown sets up the animator and its listeners. Each update
 * rebuilds and measures the outline, sets the dash phase from the animated fraction, reports
 * remaining time through RoundRectCountDownListener and invalidates. The seek Runnable, posted
 * after the start delay, is remembered so interruptTimeDown can withdraw it before cancelling.
 * mInterrupted keeps a cancelled run from reporting a second finish.
 */
package com.evmebex.widgets.progress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.widgets.R
import java.util.concurrent.TimeUnit

class RoundRectProgressBar : View {

    private var mCountDownListener: RoundRectCountDownListener? = null
    private var mStrokeWidth = DensityUtil.dip2px(2.0f)
    private var mStrokeColor = Color.BLACK
    private var mBackgroundColor = Color.BLACK
    private var mRoundRadius = 0

    private val mStrokePaint = Paint()
    private val mBackgroundPaint = Paint()
    private val mValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    private var mCountDowning = false
    private var mInterrupted = false
    /**
     * Holds the pending seek posted by startTimerDown so that interruptTimeDown can remove it with
     * removeCallbacks.
     */
    private var mSeekRunnable: Runnable? = null

    private val mDestPath = Path()
    /**
     * Sums the lengths of every contour of the outline at the size measured on first read, and
     * caches the total. It then points mPathMeasure at a fresh outline. There is no fallback when
     * the total is zero.
     */
    private val mPathLength by lazy {
        var result = 0.0f
        mPathMeasure.also {
            result += it.length
            while (it.nextContour()) {
                result += it.length
            }
        }
        mPathMeasure.setPath(buildTestPath(), false)
        result
    }

    private val mPathMeasure by lazy { PathMeasure(buildTestPath(), false) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mValueAnimator.setInterpolator(LinearInterpolator())
        initView(context, attrs)
    }

    /**
     * Insets the view by half the stroke width plus padding and adds a clockwise rounded rectangle
     * of radius mRoundRadius. For example, stroke 4 gives an inset of 2.0 on each side. If the
     * inset leaves no width or height, only the initial moveTo remains.
     */
    private fun buildPath(): Path {
        val pathOp = Path()
        val realWidth = getRealWidth()
        val realHeight = getRealHeight()
        val contentWidth = getContentWidth()
        val contentHeight = getContentHeight()
        val rectF = RectF()
        val temp = (realWidth - contentWidth) / 2.0f
        rectF.left = paddingLeft + temp
        rectF.top = paddingTop + temp
        rectF.right = realWidth - temp - paddingRight
        rectF.bottom = realHeight - temp - paddingBottom
        val r = mRoundRadius.toFloat()

        pathOp.moveTo(rectF.left + r, rectF.top)
        if (rectF.left >= rectF.right || rectF.top >= rectF.bottom) {
            rectF.set(0f, 0f, 0f, 0f)
        } else {
            pathOp.addRoundRect(rectF, r, r, Path.Direction.CW)
        }
        return pathOp
    }

    //测试路径
    internal fun buildTestPath(): Path {
        // Traces the outline by hand, clockwise from the end of the top-left corner. Each arcTo
        // joins with a line because forceMoveTo is false. For example, width 100, height 60,
        // stroke 4, radius 8 and no padding give: start (10, 2), top edge to (90, 2), right edge
        // (98, 10) to (98, 50), bottom edge (90, 58) to (10, 58), left edge (2, 50) to (2, 10),
        // and a top-left arc back to the start.
        val pathOp = Path()
        val realWidth = getRealWidth()
        val realHeight = getRealHeight()
        val contentWidth = getContentWidth()
        val contentHeight = getContentHeight()

        val r = mRoundRadius.toFloat()
        // Half the stroke width keeps the stroke inside the view. The same inset is applied
        // vertically.
        val temp = (realWidth - contentWidth) / 2.0f
        var startX = paddingLeft + temp + r
        var startY = paddingTop + temp
        pathOp.moveTo(startX, startY)

        startX = (realWidth - temp)
        pathOp.lineTo(startX - paddingRight - r, startY)

        var rectF = RectF()
        rectF.left = startX - paddingRight - r * 2
        rectF.top = startY
        rectF.right = startX - paddingRight
        rectF.bottom = paddingTop + temp + r * 2
        // The top-right arc runs from −90° to 0°. Each later corner starts where the previous
        // arc's angle ended.
        pathOp.arcTo(rectF, -90f, 90f, false)

        startX = (realWidth - temp)
        startY = (realHeight - temp)
        pathOp.lineTo(startX - paddingRight, startY - paddingBottom - r)

        rectF = RectF()
        rectF.left = startX - paddingRight - r * 2
        rectF.top = startY - paddingBottom - r * 2
        rectF.right = startX - paddingRight
        rectF.bottom = startY - paddingBottom
        pathOp.arcTo(rectF, 0f, 90f, false)

        startX = paddingLeft + temp + r
        startY = (realHeight - temp)
        pathOp.lineTo(startX, startY - paddingBottom)

        rectF = RectF()
        rectF.left = (paddingLeft + temp)
        rectF.top = startY - paddingBottom - r * 2
        rectF.right = (paddingLeft + temp) + r * 2
        rectF.bottom = startY - paddingBottom
        pathOp.arcTo(rectF, 90f, 90f, false)

        startX = (paddingLeft + temp)
        startY = ((paddingTop + temp) + r)
        pathOp.lineTo(startX, startY)

        rectF = RectF()
        rectF.left = paddingLeft + temp
        rectF.top = paddingTop + temp
        rectF.right = paddingLeft + temp + r * 2
        rectF.bottom = paddingTop + temp + r * 2
        pathOp.arcTo(rectF, 180.0f, 90.0f, false)

        startX = (paddingLeft + temp + r)
        startY = (paddingTop + temp)
        pathOp.lineTo(startX, startY)

        return pathOp
    }

    private fun getContentHeight(): Int {
        return measuredHeight - mStrokeWidth
    }

    private fun getContentWidth(): Int {
        return measuredWidth - mStrokeWidth
    }

    private fun getRealHeight(): Int {
        return measuredHeight
    }

    private fun getRealWidth(): Int {
        return measuredWidth
    }

    private fun initPaint() {
        mStrokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
            color = mStrokeColor
            isAntiAlias = true
        }
        mBackgroundPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
            color = mBackgroundColor
            isAntiAlias = true
        }
    }

    /**
     * Returns early without a context. Otherwise it reads stroke colour, width, corner radius and
     * background colour from the styleable, keeping the defaults for absent attributes, and
     * applies them to the paints after recycling the array.
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        if (null == context) {
            return
        }
        if (null != attrs) {
            val typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundRectProgressBar)
            mStrokeColor = typeArray.getColor(
                R.styleable.RoundRectProgressBar_rect_stroke_color,
                Color.BLACK
            )
            mStrokeWidth = typeArray.getDimensionPixelSize(
                R.styleable.RoundRectProgressBar_rect_stroke_width,
                DensityUtil.dip2px(2.0f)
            )
            mRoundRadius = typeArray.getDimensionPixelSize(
                R.styleable.RoundRectProgressBar_rect_round_radius,
                0
            )
            mBackgroundColor = typeArray.getColor(
                R.styleable.RoundRectProgressBar_rect_stroke_background,
                Color.BLACK
            )
            typeArray.recycle()
        }
        initPaint()
    }

    /**
     * Clears the dash phase left by the last update. The foreground stroke is still drawn only
     * while the animator runs.
     */
    private fun resetStrokePaint() {
        mStrokePaint.pathEffect = null
        invalidate()
    }

    /**
     * The pending seek is removed first so it cannot move a cancelled animator. cancel then
     * triggers onAnimationCancel followed by onAnimationEnd, and mInterrupted suppresses the
     * second onFinished.
     */
    fun interruptTimeDown() {
        removeCallbacks(mSeekRunnable)
        mValueAnimator.cancel()
    }

    /**
     * Returns false during the start delay, because isRunning is false until the delay has passed.
     */
    fun isCountDowning(): Boolean {
        return mValueAnimator.isRunning && mCountDowning
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        val bkPaint = mBackgroundPaint
        canvas.drawPath(buildTestPath(), bkPaint)
        val strokePaint = mStrokePaint
        // Only the background outline shows outside a run. This stroke uses no shader and the
        // paint's default cap.
        if (mValueAnimator.isRunning) {
            canvas.drawPath(buildTestPath(), strokePaint)
        }
        canvas.restore()
    }

    fun setCountDownListener(listener: RoundRectCountDownListener) {
        mCountDownListener = listener
    }

    /**
     * All times are in unit, and startTime delays both the start and the seek. Listeners are
     * replaced on every call so they never stack. A call made while the animator is already
     * started only swaps listeners and duration.
     */
    fun startTimerDown(
        unit: TimeUnit,
        currentTime: Long,
        duration: Long,
        startTime: Long
    ) {
        mValueAnimator.apply {
            setDuration(unit.toMillis(duration))
            val currentPathLength = mPathLength
            removeAllUpdateListeners()
            removeAllListeners()
            // The dash is one length on and one off with phase fraction × length, so only the
            // first (1 − fraction) of the outline, measured clockwise from the start point, is
            // drawn. The border therefore retreats counterclockwise towards the top-left corner.
            // For example, the 100×60 outline is about 290.3 long, and fraction 0.5 draws about
            // 145.1 of it.
            addUpdateListener {
                val fraction = animatedFraction
                val pathLength = PathMeasure(buildTestPath(), false).length
                mStrokePaint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        pathLength,
                        pathLength
                    ),
                    pathLength - (1 - fraction) * pathLength
                )
                // Remaining time is duration minus play time in milliseconds. For example, a 60000
                // ms run at 15000 ms reports 45000.
                mCountDownListener?.onTip(fraction, (this.duration - currentPlayTime), this.duration)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    mCountDownListener?.onFinished(true)
                    mCountDowning = false
                    mInterrupted = true
                    resetStrokePaint()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    val destroyedFlag = mInterrupted
                    if (!destroyedFlag) {
                        mCountDownListener?.onFinished(false)
                        mCountDowning = false
                        resetStrokePaint()
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    mCountDownListener?.onStarted()
                    mCountDowning = true
                    mInterrupted = false
                }
            })
            if (!this.isStarted && !this.isRunning) {
                startDelay = unit.toMillis(startTime)
                this.start()
                // Jumps to currentTime after the start delay so a countdown that has partly
                // elapsed resumes there. For example, duration 60 s and currentTime 20 s give
                // fraction 1/3.
                val seek = Runnable { this.currentPlayTime = unit.toMillis(currentTime) }
                mSeekRunnable = seek
                postDelayed(seek, unit.toMillis(startTime))
            }
        }
    }

    /**
     * onTip fires once per animation frame. onFinished receives true after a cancel and false
     * after a natural end, and onStarted fires from the start callback.
     */
    interface RoundRectCountDownListener {
        fun onTip(currentFraction: Float, currentTime: Long, total: Long)
        fun onFinished(reset: Boolean)
        fun onStarted()
    }

    /**
     * Supplies empty callbacks so a caller can override only the ones it needs.
     */
    open class RoundRectCountDownAdapter : RoundRectCountDownListener {
        override fun onFinished(reset: Boolean) {

        }

        override fun onStarted() {

        }

        override fun onTip(currentFraction: Float, currentTime: Long, total: Long) {

        }

    }
}
