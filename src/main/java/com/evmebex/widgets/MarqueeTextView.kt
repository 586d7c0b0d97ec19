/*
 * Scrolls one line of text leftward across the view. runText sets the text and, unless a pass is
 * already running, builds an ObjectAnimator on the text view's translationX that travels the view
 * width plus the text width. Speed and repeat count come from XML attributes or the setters, and
 * they are read when the animator is built, so set them before calling runText. The callback
 * receives 0 when each pass starts, 1 when each pass ends and 2 on cancel. Detaching the view or
 * hiding its window cancels the pass.
 */
package com.evmebex.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

@SuppressLint("InflateParams")
class MarqueeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private var titleTv: TextView? = null
    private var imageBg: ImageView? = null
    /**
     * Number of passes for each runText call. The listener copies it when the animator is built,
     * so later changes take effect only at the next start.
     */
    private var repeatLimit: Int = 1
    private var mSpeed: Int = 1
    private var animator: ObjectAnimator? = null

    /**
     * 0：显示开始
     * 1：显示结束
     * 2：显示取消
     */
    private var mFinishListener: ((type: Int) -> Unit)? = null

    private var TAG = "---MarqueeTextView---"
    private var textWidth: Float = 0f
    private var viewWidth: Float = 0f

    init {
        initView(context, attrs, defStyleAttr)
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this view as root attaches the layout to the FrameLayout and returns it,
        // so the lookups below search the inflated children.
        val inflate = LayoutInflater.from(context)
                ?.inflate(
                        R.layout.view_marquee_layout,
                        this
                )
        titleTv = inflate?.findViewById(R.id.top_title_tv)
        imageBg = inflate?.findViewById(R.id.top_bg_imv)

        val mtvStyle = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView)
        // The field initializers are always overwritten here: a missing attribute gives speed 3
        // and limit 1.
        mSpeed = mtvStyle.getInt(R.styleable.MarqueeTextView_mtvspeed, 3)
        repeatLimit = mtvStyle.getInt(R.styleable.MarqueeTextView_mtvlimit, 1)
        mtvStyle.recycle()
    }

    /**
     * 开始动画
     *
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startAnimator() {
        // Full text width in pixels, measured with the text view's paint, or 0 when there is no
        // text view.
        textWidth = titleTv?.run {
            val count = length()
            paint?.measureText(text, 0, count)
        } ?: 0f

        // This is 0 before the first layout, and then the pass travels only the text width.
        viewWidth = width.toFloat()

        // For a 1080 px view and 600 px of text, the end value is -1680, which moves the text left
        // by the view width plus its own width.
        animator =
                ObjectAnimator
                        .ofFloat(
                                titleTv, "translationX",
                                0f, -(viewWidth + textWidth)
                        )

        animator?.run {
            // Speed 3 gives 4000 ms per pass, and the duration is the same whatever the distance,
            // so a larger value means a slower scroll.
            duration = 1000L + mSpeed * 1000
            interpolator = LinearInterpolator()
        }

        animator?.addListener(object : Animator.AnimatorListener {
            // These are held per animator, so each startAnimator call starts with a fresh count
            // and flag.
            private var remaining = repeatLimit
            private var cancelled = false

            override fun onAnimationRepeat(anim: Animator) {
            }

            override fun onAnimationEnd(anim: Animator) {
                // With a limit of 3, two restarts follow the first pass. A cancelled pass is not
                // restarted but still reports 1, which GiftNewRocketView ends its banner on.
                if (!cancelled && remaining > 1) {
                    remaining -= 1
                    anim.start()
                }

                // Fires after every pass, including a pass that was just restarted above, so
                // listeners see 1 once per pass.
                mFinishListener?.invoke(1)
            }

            override fun onAnimationCancel(anim: Animator) {
                // Set before the end callback, which the animator also calls after a cancel, so
                // that callback skips the restart.
                cancelled = true
                mFinishListener?.invoke(2)
            }

            override fun onAnimationStart(anim: Animator) {
                // Runs again on each restart, so 0 arrives once per pass.
                mFinishListener?.invoke(0)
            }

        })

        animator?.start()

    }

    /**
     * Throws NullPointerException if the inflated layout has no top_bg_imv view.
     */
    fun getBackgroundView() = imageBg!!


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.run { if (isRunning) animator?.cancel() }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != View.VISIBLE) {
            // Any window state other than visible cancels the pass, which reports 2 and then 1. A
            // later runText call builds a new animator from the first pass.
            animator?.cancel()
        }
    }

    fun runText(text: CharSequence?) {
        titleTv?.run {
            setText(text)
        } ?: Toast.makeText(context, "飘屏异常！", Toast.LENGTH_SHORT).show()


        // While a pass runs, the new text replaces the old text mid-scroll and the pass keeps its
        // old distance.
        animator?.run {
            if (this.isRunning)
                return
        }

        startAnimator()

    }

    fun setFinishClickListener(set: ((type: Int) -> Unit)?) {
        mFinishListener = set
    }

    fun setRepeatLimit(limited: Int) {
        repeatLimit = limited
    }

    fun setTextSpeed(speed: Int) {
        mSpeed = speed
    }
}
