/*
 * Draws a circular countdown ring. A full background circle is always painted, and while the
 * ValueAnimator runs a second stroke is painted over it whose visible length shrinks from the
 * whole circle to nothing. startTimerDown sets up the animator. Its update listener turns the
 * animated fraction into a DashPathEffect on the stroke paint, reports remaining time to the
 * CountDownListener and invalidates, and onDraw rebuilds the circle from the measured size on
 * every frame. The cancel, end and start callbacks keep mCountDowning and mInterrupted in step, so
 * a cancelled run reports onFinished(true) once and a completed run reports onFinished(false)
 * once.
 */
package com.evmebex.widgets.progress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.widgets.R
import java.util.concurrent.TimeUnit

class RoundProgressBar : View {

    private var mCountDownListener: CountDownListener? = null
    private var mStrokeWidth = DensityUtil.dip2px(3.0f)
    private var mStrokeColor = Color.BLACK
    private var mBackgroundColor = Color.BLACK
    private var mRoundRadius = 0

    private val mStrokePaint = Paint()
    private val mBackgroundPaint = Paint()
    private val mValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    private var mCountDowning = false
    private var mInterrupted = false
    private var isShowGradient = false
    /**
     * Start and end colours of the diagonal gradient that onDraw applies when isShowGradient is
     * set.
     */
    private val colorArray = intArrayOf(Color.parseColor("#E64AFF"), Color.parseColor("#44CBFF"))

    private val mDestPath = Path()
    /**
     * Computed once, on first read, from the circle at the size measured at that moment, and
     * cached afterwards. It sums every contour's length and substitutes a fixed constant when the
     * sum is not positive. It then points mPathMeasure at a freshly built path.
     */
    private val mPathLength by lazy {
        var result = 0.0f
        mPathMeasure.also {
            result += it.length
            while (it.nextContour()) {
                result += it.length
            }
        }
        if (result <= 0) {
            result = 508.1157f
        }
        LogUtils.e("length==$result")
        mPathMeasure.setPath(buildTestPath(), false)
        result
    }

    private val mPathMeasure by lazy { PathMeasure(buildTestPath(), false) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * The linear interpolator makes the animated fraction grow in step with elapsed time, so the
     * shrinking ring stays proportional to the remaining time.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mValueAnimator.setInterpolator(LinearInterpolator())
        initView(context, attrs)
    }

    //测试路径
    internal fun buildTestPath(): Path {
        // The centre is half the measured width on both axes. The radius is (measuredWidth -
        // mStrokeWidth) / 2 in integer division, so the stroke's outer edge meets the view edge.
        // For example, width 100 and stroke 6 give centre (50, 50) and radius 47.
        val pathOp = Path()

        val realWidth = getRealWidth()
        getRealHeight()
        val contentWidth = getContentWidth()
        getContentHeight()

        val f = (realWidth / 2).toFloat()

        pathOp.addCircle(f, f, (contentWidth / 2).toFloat(), Path.Direction.CCW)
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
            isDither = true
            isAntiAlias = true
        }
        mBackgroundPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
            color = mBackgroundColor
            isAntiAlias = true
            isDither = true
        }
    }

    /**
     * Returns early without a context. Otherwise it reads colours, width, radius and the gradient
     * flag from the styleable, keeping the defaults for absent attributes, and applies them to the
     * paints only after the array is recycled.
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
                DensityUtil.dip2px(3.0f)
            )
            mRoundRadius = typeArray.getDimensionPixelSize(
                R.styleable.RoundRectProgressBar_rect_round_radius,
                0
            )
            mBackgroundColor = typeArray.getColor(
                R.styleable.RoundRectProgressBar_rect_stroke_background,
                Color.BLACK
            )
            isShowGradient = typeArray.getBoolean(
                R.styleable.RoundRectProgressBar_rect_stroke_isShowGradient,
                false
            )
            typeArray.recycle()
        }
        initPaint()
    }

    /**
     * Removes the dash phase left by the last update. The foreground stroke is still drawn only
     * while the animator runs.
     */
    private fun resetStrokePaint() {
        mStrokePaint.pathEffect = null
        invalidate()
    }

    /**
     * cancel on a started animator calls onAnimationCancel and then onAnimationEnd. mInterrupted,
     * set in the first callback, stops the second from reporting another onFinished.
     */
    fun interruptTimeDown() {
        mValueAnimator.cancel()
    }

    /**
     * Returns false during any start delay, because isRunning stays false until the delay has
     * passed.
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
        // The shader is cleared on every draw so that turning the gradient off takes effect. When
        // the gradient is on, it spans the diagonal inset by the stroke width and mirrors beyond
        // its ends.
        strokePaint.shader = null
        if (isShowGradient) {
            val linearGradient = LinearGradient(
                (mStrokeWidth).toFloat(),
                (mStrokeWidth).toFloat(),
                (measuredWidth - mStrokeWidth).toFloat(),
                (measuredHeight - mStrokeWidth).toFloat(),
                colorArray,
                null,
                Shader.TileMode.MIRROR
            )
            strokePaint.shader = linearGradient
        }
        strokePaint.strokeCap = Paint.Cap.ROUND
        // Before start, during the start delay and after a finish or cancel, only the background
        // circle shows.
        if (mValueAnimator.isRunning) {
            canvas.drawPath(buildTestPath(), strokePaint)
        }
        canvas.restore()
    }

    fun setCountDownListener(listener: CountDownListener) {
        mCountDownListener = listener
    }

    /**
     * All times are in unit, and startTime delays both the start and the seek. Listeners are
     * replaced on every call, so they never stack. A call made while the animator is already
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
            // The dash is one path length on and one off, with phase fraction × length, so the
            // first (1 − fraction) of the path is drawn. For example, length 300 at fraction 0.25
            // gives phase 75, with 225 drawn.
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
                // Jumps to currentTime so a countdown that has partly elapsed resumes there. For
                // example, duration 60 s and currentTime 20 s give fraction 1/3 and 40000 ms left.
                // The isStarted check skips the jump after a cancel.
                postDelayed({
                    if (this.isStarted) {
                        this.currentPlayTime = unit.toMillis(currentTime)
                    }
                }, unit.toMillis(startTime))
            }
        }
    }

    /**
     * onFinished receives true after a cancel and false after a natural end, and onTip gets the
     * remaining and total milliseconds.
     */
    interface CountDownListener {
        fun onTip(currentFraction: Float, currentTime: Long, total: Long)
        fun onFinished(reset: Boolean)
        fun onStarted()
    }
}
