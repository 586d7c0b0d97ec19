/*
 * Shows a gift notification banner: attachGift fills the avatar, names, room title, gift icon and
 * count, then plays a one-loop APNG background whose frame callbacks drive the entrance
 * animations. Sub-frame indexes 0, 4, 9, 16 and 21 slide or zoom the parts in, and index 99 slides
 * the whole view out to the left. When the APNG ends or fails, the inner views and the banner
 * become invisible and the stored endListener runs, unless a click already took it. Every
 * visibility change made from an APNG or animator callback checks first that the host Activity is
 * neither finishing nor destroyed.
 */
package com.evmebex.chatroom.widgets.gift

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.apng.apngimageview.ApngImageView
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean

import app.common.apng.loader.ApngAnimationListener
import app.common.apng.loader.ApngLoader
import app.common.apng.model.Apng
import app.common.drawable.ApngDrawable
import app.common.image.loader.ImageLoader2
import app.core.track.EventTracker
import app.common.user.state.UserState

class GiftAllRoomNofityView : FrameLayout {

    private lateinit var mMasterView: ApngImageView
    private lateinit var mIvHeaderCard: CardView
    private lateinit var mIvHeader: ImageView
    private lateinit var mRoomTitle: TextView
    private lateinit var mSenderReceiverDesc: TextView
    private lateinit var mGiftView: ImageView
    private lateinit var mGiftCount: TextView
    /**
     * Per-banner completion callback, replaced by each attachGift call; the click handler nulls it
     * before invoking, so a later APNG end finds null and does not call it a second time.
     */
    @Volatile
    private var endListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * mContext must be assigned before init, which inflates the layout, binds the views and then
     * sizes them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        init(mContext)
    }

    /**
     * Because density times ratio equals widthPixels / 360, each value is its design number scaled
     * by screen pixels per 360 units; on a 1080 px wide screen that is 3 px per unit, giving a 210
     * px right margin and a 93 px avatar square.
     */
    private fun adaptiveScreen() {
        // Scale margins and avatar size against a 360dp-wide design
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val ratio = displayMetrics.widthPixels.toFloat() / displayMetrics.density / 360
        val giftViewMarginRight: Int = (70 * displayMetrics.density * ratio).toInt()
        val cardViewMargin: Int = (4 * displayMetrics.density * ratio).toInt()
        val cardViewBottomMargin: Int = (6 * displayMetrics.density * ratio).toInt()
        val cardViewWidthHeight: Int = (31 * displayMetrics.density * ratio).toInt()

        // The cast needs gift_view's parent in the inflated layout to be a ConstraintLayout; any
        // other parent type throws ClassCastException here.
        val giftViewLayoutParams: ConstraintLayout.LayoutParams = mGiftView.layoutParams as ConstraintLayout.LayoutParams
        giftViewLayoutParams.rightMargin = giftViewMarginRight
        mGiftView.layoutParams = giftViewLayoutParams

        val avatarCardViewLayoutParams: ConstraintLayout.LayoutParams = mIvHeaderCard.layoutParams as ConstraintLayout.LayoutParams
        avatarCardViewLayoutParams.leftMargin = cardViewMargin
        avatarCardViewLayoutParams.bottomMargin = cardViewBottomMargin
        avatarCardViewLayoutParams.width = cardViewWidthHeight
        avatarCardViewLayoutParams.height = cardViewWidthHeight
        mIvHeaderCard.layoutParams = avatarCardViewLayoutParams
    }

    private var mContext: Context

    private fun init(context: Context) {
        // Attaches the inflated layout to this FrameLayout, so the views found below are its
        // descendants.
        LayoutInflater.from(context).inflate(R.layout.chatroom_layout_gift_all_room_show_new, this)
        mMasterView = findViewById(R.id.master_view)
        mIvHeaderCard = findViewById(R.id.iv_header_cardview)
        mIvHeader = findViewById(R.id.iv_header)
        mRoomTitle = findViewById(R.id.tv_room_title)
        mSenderReceiverDesc = findViewById(R.id.tv_sender_receiver_desc)
        mGiftView = findViewById(R.id.gift_view)
        mGiftCount = findViewById(R.id.tv_gift_count)
        // Must follow the findViewById calls, since it reads the lateinit mGiftView and
        // mIvHeaderCard.
        adaptiveScreen()
    }

    /**
     * Slides translationX from 0 to v.left - toLeft while alpha goes 1 to 0, both over duration
     * units; the listener runs when the set starts. From the 99 step, with left 0 on a 1080 px
     * screen, the banner moves to -1080 px in 120 ms.
     */
    private fun leftFadeOut(v: View, toLeft: Int, duration: Int, listener: (() -> Unit)? = null) {
        val durationTime = duration(duration)
        val translation = ObjectAnimator.ofFloat(v, "translationX", 0.0f, (v.left - toLeft).toFloat())
        translation.duration = durationTime

        val alphaFadeOut = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f)
        alphaFadeOut.duration = durationTime
        val set = AnimatorSet()
        set.addListener(LeftFadeOutListener(listener))
        alphaFadeOut.interpolator = LinearInterpolator()
        set.play(translation).with(alphaFadeOut)
        set.start()
    }

    /**
     * Mirror of leftFadeOut: translationX starts at v.left + toRight and returns to 0 while alpha
     * rises from 0; the listener runs at start, so the view is made visible before it slides.
     */
    private fun rightFadeIn(v: View, toRight: Int, duration: Int, listener: (() -> Unit)? = null) {
        val durationTime = duration(duration)
        val translation = ObjectAnimator.ofFloat(v, "translationX", (v.left + toRight).toFloat(), 0.0f)
        translation.duration = durationTime

        val alphaFadeIn = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f)
        alphaFadeIn.duration = durationTime
        val set = AnimatorSet()
        set.addListener(RightFadeInListener(listener))
        alphaFadeIn.interpolator = LinearInterpolator()
        set.play(translation).with(alphaFadeIn)
        set.start()
    }

    /**
     * Scale runs through every keyframe in floats on both axes over durationScale, alpha 0 to 1
     * over duration, all together; floats 0.2, 1.2, 1 grows past full size and settles back.
     */
    private fun zoomFadeIn(v: View, floats: FloatArray, duration: Int, durationScale: Int, listener: (() -> Unit)? = null) {
        val durationTime = duration(duration)
        val durationScaleTime = duration(durationScale)
       val scanleX = ObjectAnimator.ofFloat(v,"scaleX", *floats)
        val scanleY = ObjectAnimator.ofFloat(v,"scaleY",*floats)
        scanleX.duration = durationScaleTime
        scanleY.duration = durationScaleTime
        val alphaFadeIn = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f)
        alphaFadeIn.duration = durationTime
        val set = AnimatorSet()
        set.addListener(ZoomFadeInListener(listener))
        alphaFadeIn.interpolator = LinearInterpolator()
        set.playTogether(scanleX,scanleY,alphaFadeIn)
        set.start()
    }

    /**
     * Fills the banner's content and starts the APNG; the entrance steps and the end callback then
     * come from the APNG listener, not from this call.
     */
    fun attachGift(gift: ChatRoomAllRoomShowGiftBean, onClick: (() -> Unit)?, endListener: (() -> Unit)?) {
        this.endListener = endListener
        visibility = View.VISIBLE
        mMasterView.visibility = View.VISIBLE
        // Takes and clears the current endListener, so a click ends the banner at once instead of
        // waiting for the APNG, and the APNG end does not call it again.
        setOnClickListener {
            //event log
            val eventTracker = EventTracker()
            eventTracker.setEventName("fulljump")
            eventTracker.put("chatroomID", gift.giftRoomID.toString())
            eventTracker.put("chatroomName", gift.giftRoomName)
            eventTracker.track()

            onClick?.invoke()
            val listener = this.endListener
            this.endListener = null
            listener?.invoke()
        }
        val path = SourceWrapper.assets("chatroom_notify_gift_master.png")
        loadAPNG(path)
        ImageLoader2.load(gift.senderAvatar, ValueOf.toString(gift.senderID)).into(mIvHeader)
        val senderName = gift.senderName
        val receiverName = gift.receiverName
        val mSender = ResUtil.getString(R.string.chat_room_gift_who_send_to_who, senderName, receiverName)
        val senderForegroundColorSpan = ForegroundColorSpan(ResUtil.getColor(R.color.gift_color))
        val receiverForegroundColorSpan = ForegroundColorSpan(ResUtil.getColor(R.color.gift_color))
        val spannableString = SpannableStringBuilder(mSender)
        // Colors the first senderName.length characters and the last receiverName.length
        // characters, which cover the names only when the formatted string begins with the sender
        // and ends with the receiver, as in "Ann sent Bob" with spans 0..3 and 9..12.
        spannableString.setSpan(senderForegroundColorSpan, 0, senderName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(receiverForegroundColorSpan, mSender.length - receiverName.length, mSender.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mSenderReceiverDesc.text = spannableString
        mRoomTitle.text = gift.giftRoomName
        // A positive boxId takes precedence over giftID for the icon.
        UserState.loadGiftIcon(mGiftView, if (gift.boxId > 0) gift.boxId else gift.giftID)
        // A combo of zero or below is shown as x 0.
        mGiftCount.text = "x ${if (gift.combo > 0) gift.combo else 0}"
    }

    /**
     * Does nothing when the context is not an Activity or the Activity is finishing or destroyed.
     */
    private fun onApngAnimationStart() {
        val activity = this.context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Hides the inner views so the next attachGift's fade-ins start from hidden; with no live
     * Activity context, nothing is hidden and endListener does not run.
     */
    private fun onApngAnimationEnd(isFailed: Boolean) {
        val activity = this.context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            mRoomTitle.visibility = View.INVISIBLE
            mSenderReceiverDesc.visibility = View.INVISIBLE
            mGiftView.visibility = View.INVISIBLE
            mGiftCount.visibility = View.INVISIBLE
            visibility = View.INVISIBLE
            endListener?.invoke()
        }
    }

    /**
     * The loader is a shared instance, so uri, duration and loops are set on it right before
     * display; one loop means onAnimationEnd arrives after a single pass.
     */
    private fun loadAPNG(uri: String) {
        val loader = ApngLoader.getInstance()
        loader.setUri(uri)
        loader.setDuration(7)
        loader.setLoops(1)
        loader.display(mMasterView, object : ApngAnimationListener() {
            override fun onAnimationStart(apngDrawable: ApngDrawable) {
                super.onAnimationStart(apngDrawable)
                onApngAnimationStart()
            }

            override fun onAnimationFailed(animation: Apng?) {
                super.onAnimationFailed(animation)
                onApngAnimationEnd(true)
            }

            override fun onAnimationFrame(animation: Apng?, frameIndex: Int, subFrameIndex: Int) {
                super.onAnimationFrame(animation, frameIndex, subFrameIndex)
                // Only these sub-frame indexes start a step; an APNG that never reaches one, such
                // as 99, skips that step.
                when (subFrameIndex) {
                    0 -> {
                        val view = this@GiftAllRoomNofityView
                        val masterView = view.mMasterView
                        // Brings the whole banner in from half the screen width over 240 ms.
                        rightFadeIn(view, DeviceUtils.getScreenWidth(view.context) / 2, 6) {
                            setInnerVisibility(view, View.VISIBLE)
                            setInnerVisibility(masterView, View.VISIBLE)
                        }
                    }
                    4 -> {
                        rightFadeIn(mRoomTitle, DensityUtil.dip2px(15f), 6) {
                            setInnerVisibility(mRoomTitle, View.VISIBLE)
                        }
                    }
                    9 -> {
                        rightFadeIn(mSenderReceiverDesc, DensityUtil.dip2px(15f), 6) {
                            setInnerVisibility(mSenderReceiverDesc, View.VISIBLE)
                        }
                    }
                    16 -> {
                        zoomFadeIn(mGiftView,floatArrayOf(0.2f,1.2f,1f),6,6) {
                            setInnerVisibility(mGiftView, View.VISIBLE)
                        }
                    }
                    21 -> {
                        zoomFadeIn(mGiftCount,floatArrayOf(1.5f,0.6f,1f),6,6) {
                            setInnerVisibility(mGiftCount, View.VISIBLE)
                        }
                    }
                    // Exit slide over 120 ms with no callback; hiding and endListener wait for
                    // onAnimationEnd.
                    99 -> {
                        leftFadeOut(this@GiftAllRoomNofityView, DeviceUtils.getScreenWidth(this@GiftAllRoomNofityView.context), 3)
                    }
                }
            }

            override fun onAnimationEnd(animation: Apng?) {
                super.onAnimationEnd(animation)
                onApngAnimationEnd(false)
            }
        })
    }

    /**
     * One unit is 40 ms, so 6 gives 240 ms and 3 gives 120 ms.
     */
    private fun duration(time: Int): Long {
        return time.toLong() * 40
    }

    /**
     * Animator callbacks can fire after the Activity starts closing, so the change is applied only
     * while it is alive.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun setInnerVisibility(v: View, visibility: Int) {
        val activity = this.context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            v.visibility = visibility
        }
    }
}
