/*
 * Frame layout that inflates an arc progress view, a thumb image and a speaker image, and hands
 * countdown start and stop to the arc view. Construction inflates the layout and applies the
 * direction attribute. Attaching to a window loads the speaker icon and sets a countdown listener.
 * That listener shows the thumb on start and loads its image with logging callbacks. It then moves
 * the thumb by translation to each point reported on progress and hides it on finish.
 */
package com.bigkoo.pickerview.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.image.loader.ImageLoader2
import app.widget.progress.listener.CountDownListener
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.widgets.R
import com.evmebex.widgets.common.ViewDirection
import java.util.concurrent.TimeUnit

class ArcProgressLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = -1) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These views are assigned in initView, which runs from init before any other member reads
     * them.
     */
    private lateinit var mArcProgressView: ArcProgressView
    /**
     * Internal so that ThumbLayoutListener and ThumbSizeLogger can read its measured size.
     */
    internal lateinit var mArcThumbView: ImageView
    private lateinit var mIvSpeakerView: ImageView

    private var mViewDirection: ViewDirection = ViewDirection.left

    private var mArcThumbWidth = 0
    private var mArcThumbHeight = 0

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_arc_progress_layout, this)
        mArcProgressView = findViewById(R.id.arc_progress_view)
        mArcThumbView = findViewById(R.id.iv_arc_thumb)
        mIvSpeakerView = findViewById(R.id.iv_speaker_view)

        // Without attrs the direction stays left and setViewDirection is not called, so the
        // speaker margins stay as set in the layout XML.
        if (attrs != null && getContext() != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgressLayout)
            val direction = typedArray.getInt(R.styleable.ArcProgressLayout_arc_layout_direction,
                    0)
            mViewDirection = ViewDirection.formatValue(direction)
            setViewDirection(mViewDirection)
            // A TypedArray must be recycled after its values are read.
            typedArray.recycle()
        }

    }

    private fun initWidgets() {
        // 喇叭
        ImageLoader2.loadRes(R.drawable.ic_undercover_speaker).into(mIvSpeakerView)
        // This runs on every attach, so the listener is set again each time the view is attached.
        mArcProgressView.setCountDownListener(object : CountDownListener() {
            override fun onStart(startAngle: Float) {
                super.onStart(startAngle)
                mArcThumbView.visibility = View.VISIBLE
                val request = ImageLoader2.loadSource(
                    SourceWrapper.res(R.drawable.bg_thumb_seek_point)).toRequest()
                request.setMode(-1)
                request.build()
                    .into(mArcThumbView, ThumbSizeLogger(this@ArcProgressLayout))
                // A new listener is added on each start; each one removes itself after its first
                // layout pass.
                mArcThumbView.viewTreeObserver
                        .addOnGlobalLayoutListener(ThumbLayoutListener(this@ArcProgressLayout,
                                mArcThumbView))
            }

            override fun onProgress(angle: Float, point: FloatArray) {
                super.onProgress(angle, point)
                // point holds x then y; toInt drops the fraction, so an x of 12.7 moves the thumb
                // to 12.0.
                mArcThumbView.translationX = point[0].toInt().toFloat()
                mArcThumbView.translationY = point[1].toInt().toFloat()
            }

            override fun onFinished(isCanceled: Boolean) {
                super.onFinished(isCanceled)
                // INVISIBLE hides the thumb but keeps its layout space, unlike GONE.
                mArcThumbView.visibility = View.INVISIBLE
            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Widgets are set up here rather than in init, so the listener is registered only once the
        // view is attached.
        initWidgets()
    }

    /**
     * The unit defaults to seconds; all arguments pass unchanged to the arc view.
     */
    fun startTimerDown(unit: TimeUnit = TimeUnit.SECONDS, hour: Long, minute: Long, second: Long) {
        mArcProgressView.startTimerDown(unit, hour, minute, second)
    }

    fun interruptTimeDown() {
        mArcProgressView.interruptTimeDown()
    }

    fun isSayingAnim(): Boolean {
        return mArcProgressView.isSayingAnim
    }

    fun setViewDirection(direction: ViewDirection) {
        mViewDirection = direction
        mArcProgressView.viewDirection = direction
        // If the speaker's params are not FrameLayout.LayoutParams, the arc view still gets the
        // new direction but the margins stay unchanged.
        val params = mIvSpeakerView.layoutParams as? FrameLayout.LayoutParams
            ?: return
        // left gives a 4dp left margin and 0 right; right mirrors this. Any other value leaves
        // both margins as they were.
        if (direction == ViewDirection.left) {
            params.leftMargin = DensityUtil.dip2px(4f)
            params.rightMargin = DensityUtil.dip2px(0f)
        } else if (direction == ViewDirection.right) {
            params.rightMargin = DensityUtil.dip2px(4f)
            params.leftMargin = DensityUtil.dip2px(0f)
        }
        // Assigning layoutParams again requests a layout so the new margins take effect.
        mIvSpeakerView.layoutParams = params
    }
}
