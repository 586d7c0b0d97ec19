/*
 * Shows a full-width "gift to all seats" banner for one room. looperGift takes the latest gift for
 * the stored room id from ChatRoomGiftManager, writes a coloured description into the text view,
 * then plays an APNG from assets on the master view. The APNG frame callback starts slide-and-fade
 * animations at loopIndex 0, 8 and 74. isRunning blocks overlapping runs and is cleared when the
 * APNG ends or repeats, when no gift is found, or by destroy. setRoomId must be called before
 * looperGift, or looperGift shows nothing.
 */
package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.apng.apngimageview.ApngImageView
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean

import app.common.apng.anim.ApngAnimation
import app.common.apng.player.ApngPlayListener
import app.common.apng.player.TrackEvent
import app.common.chatroom.gift.ChatRoomGiftManager
import app.common.chatroom.utils.GiftUtils
import app.common.drawable.ApngDrawable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


class GiftAllSeatView : FrameLayout {

    private var mContext: Context? = null
    private lateinit var mMasterView: ApngImageView
    private lateinit var mGiftDescription: TextView
    /**
     * Null until setRoomId; looperGift uses it to look up the latest gift.
     */
    private var mRoomId: Long? = null

    /**
     * Set by looperGift and cleared by finishedCurrentGift or shutDown; outside code can read it
     * but not set it.
     */
    var isRunning:Boolean = false
        private set
    /**
     * Main-thread scope for the APNG launch; destroy cancels it, so a launch made after destroy
     * never runs.
     */
    private val mainScope = MainScope()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * All three constructors end here, so the layout is inflated and the child views are bound as
     * soon as the view is built.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        mContext = context
        init(context)
    }

    /**
     * The views must be inflated into this FrameLayout before findViewById, and the lateinit
     * fields must be set before adaptiveScreen reads mGiftDescription.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_all_seat_show_new, this)
        mMasterView = this.findViewById(R.id.master_view)
        mGiftDescription = this.findViewById(R.id.tv_gift_description)
        adaptiveScreen()
    }

    /**
     * The margin works out to 6 * widthPixels / 360 because density cancels, so a 1080 px wide
     * screen gives 18 px at any density. The cast throws if the text view's parent is not a
     * ConstraintLayout.
     */
    private fun adaptiveScreen() {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val density = displayMetrics.density
        val left = 6 * density * (width.toFloat()/density/360)
        val layoutParams = mGiftDescription.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.rightMargin = left.toInt()
        mGiftDescription.layoutParams = layoutParams
    }

    /**
     * Makes the banner visible at once, then plays the asset on mMasterView with mode 1 and level
     * 7.
     */
    private fun attachGift(gift: ChatRoomReceiveGiftBean) {

        visibility = View.VISIBLE
        mMasterView.visibility = View.VISIBLE

        val masterFile = SourceWrapper.assets("chatroom_seat_gift_master.png")
        mainScope.launch {
            withContext(Dispatchers.Main){
                val trackBuilder = TrackEvent.create()
                        .also {
                            it.setUri(masterFile)
                            it.setMode(1)
                            it.setLevel(7)
                        }
                trackBuilder.play(mMasterView, object : ApngPlayListener() {

                    //动画结束
                    override fun onAnimationEnd(animation: ApngAnimation?) {
                        super.onAnimationEnd(animation)
                        // Hides the banner and clears isRunning through the Activity-checked path.
                        onApngAnimationEnd(false)
                    }

                    override fun onAnimationStart(apngDrawable: ApngDrawable) {
                        super.onAnimationStart(apngDrawable)

                        onApngAnimationStart()
                    }

                    //动画重复
                    override fun onAnimationRepeat(animation: ApngAnimation?) {
                        super.onAnimationRepeat(animation)
                        // A repeat is handled like an end, so the APNG is shown for a single pass.
                        onApngAnimationEnd(true)
                    }

                    //某一帧显示的时候回调
                    override fun onAnimationFrame(animation: ApngAnimation?, frameIndex: Int, loopIndex: Int) {
                        super.onAnimationFrame(animation, frameIndex, loopIndex)
                        // At 0 the whole view slides in from half the screen width over 8 * 40 =
                        // 320 ms. At 8 the description slides in from 36 dp over 320 ms. At 74 the
                        // whole view slides left by the full screen width over 6 * 40 = 240 ms.
                        when (loopIndex) {
                            0 -> {
                                val imageView = mMasterView
                                val screenWidth = DeviceUtils.getScreenWidth(context) / 2
                                rightFadeIn(this@GiftAllSeatView, screenWidth, 8) {
                                    setInnerVisibility(this@GiftAllSeatView, View.VISIBLE)
                                    setInnerVisibility(imageView, View.VISIBLE)
                                }
                            }
                            8 -> {
                                val giftName = mGiftDescription
                                val dip2px = DensityUtil.dip2px(36f)
                                rightFadeIn(giftName, dip2px, 8) {
                                    setInnerVisibility(giftName, View.VISIBLE)
                                }
                            }
                            74 -> {
                                val master = this@GiftAllSeatView
                                val screenWidth = DeviceUtils.getScreenWidth(context)
                                leftFadeOut(master, screenWidth, 6)
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * Translation runs from view.left + dx to 0 and alpha from 0 to 1, both over duration(slowX).
     * Only alpha is given a linear interpolator. With left 0 and dx 540, the view starts 540 px to
     * the right. The start value is set explicitly, so any offset left over from leftFadeOut does
     * not matter.
     */
    internal fun rightFadeIn(view: View, dx: Int, slowX: Int, onStart: (() -> Unit)? = null) {
        val duration = this.duration(slowX)
        val translationX = ObjectAnimator.ofFloat(view, "translationX", (view.left + dx).toFloat(), 0f).also {
            it.duration = duration
        }
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).also {
            it.duration = duration
        }
        val set = AnimatorSet()
        set.addListener(FadeInStartListener(onStart))
        val animator = alpha.apply {
            interpolator = LinearInterpolator()
        }
        set.play(translationX).with(animator)
        set.start()
    }

    /**
     * Moves from 0 to view.left - dx while alpha goes from 1 to 0. With left 0 and dx 1080, the
     * view ends at -1080, fully off the left edge and transparent. The translation is not reset
     * afterwards.
     */
    private fun leftFadeOut(view: View, dx: Int, slowX: Int, onStart: (() -> Unit)? = null) {
        val duration = this.duration(slowX)
        val translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, (view.left - dx).toFloat()).also {
            it.duration = duration
        }
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).also {
            it.duration = duration
        }
        val set = AnimatorSet()
        set.addListener(FadeOutStartListener(onStart))
        val animator = alpha.apply {
            interpolator = LinearInterpolator()
        }
        set.play(translationX).with(animator)
        set.start()
    }


    /**
     * Changes visibility only when the context is an Activity that is neither finishing nor
     * destroyed. For any other context the null-safe check is false, so nothing happens.
     */
    internal fun setInnerVisibility(view: View, type: Int) {
        val activity: Activity? = context as? Activity
        if (activity?.isFinishing == false && activity.isDestroyed == false)
            view.visibility = type
    }

    internal fun onApngAnimationStart() {
        val activity: Activity? = context as? Activity
        if (activity?.isFinishing == false && activity.isDestroyed == false)
            visibility = View.VISIBLE
    }


    /**
     * Under the same Activity check, so isRunning is cleared here only while the hosting Activity
     * is alive.
     */
    internal fun onApngAnimationEnd(loopOneTime: Boolean) {
        val activity: Activity? = context as? Activity
        if (activity?.isFinishing == false && activity.isDestroyed == false) {
            visibility = View.INVISIBLE
            mGiftDescription.visibility = View.INVISIBLE
            finishedCurrentGift()

        }
    }

    private fun finishedCurrentGift() {
        visibility = View.INVISIBLE
        isRunning = false
    }



    /**
     * Returns without changing the text when GiftUtils has no entity for gift_id. Otherwise it
     * builds "<sender> 送给 全麦 <n>个 「<name>」" and colours the sender prefix and the bracketed gift
     * name.
     */
    private fun showGiftInfo(gift: ChatRoomReceiveGiftBean) {

        val giftBean = GiftUtils.getInstance().getGiftEntity(gift.gift_id)
        giftBean ?: return
        try {
            val giftName = "「" + giftBean.name + "」"
            // For sender "Ann", 3 gifts and name "Rose", the text is "Ann 送给 全麦 3个 「Rose」". The
            // spans then cover 0..3 and the last 6 characters.
            val sb = "${gift.sender_name} 送给 全麦 ${gift.gift_num}个 $giftName"
            val nameBg = ForegroundColorSpan(ResUtil.getColor(R.color.gift_color))
            val giftBg = ForegroundColorSpan(ResUtil.getColor(R.color.gift_color))
            val ss = SpannableStringBuilder(sb).also {
                it.setSpan(nameBg, 0, gift.sender_name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(giftBg, sb.length - giftName.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mGiftDescription.text = ss
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the callback when the set starts, so a hidden view becomes visible as its alpha
     * animation begins at 0.
     */
    class FadeInStartListener(private val onStart: (() -> Unit)?) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }
    }


    /**
     * Behaves the same as FadeInStartListener; leftFadeOut passes its optional onStart here, and
     * the call in attachGift gives none.
     */
    class FadeOutStartListener(private val onStart: (() -> Unit)?) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }
    }
    /**
     * Hides the banner and allows the next looperGift call to run.
     */
    private fun shutDown() {
        visibility = View.INVISIBLE
        isRunning = false
    }

    /**
     * Cancels the scope after hiding, so no pending APNG launch plays on this view later.
     */
    fun destroy() {
        shutDown()
        mainScope.cancel()
    }


    /**
     * Returns at once while a gift is showing. The text is filled in before the APNG starts so the
     * description is ready when it slides in at loopIndex 8. With no latest gift, shutDown resets
     * isRunning at once.
     */
    fun looperGift() {
        if( isRunning ) return
        isRunning = true
        mRoomId?.let {
            val latestGift = ChatRoomGiftManager.getInstance().getLatestGift(it)
            if (latestGift == null) {
                shutDown()
                return
            }
            showGiftInfo(latestGift)
            attachGift(latestGift)
        }
    }


    /**
     * Must be called before looperGift.
     */
    fun setRoomId(id: Long) {
        mRoomId = id
    }

    // Animation length in ms for the given number of 40 ms frames
    private fun duration(slowX: Int): Long = slowX.toLong() * 40


}
