/*
 * Shows a rocket-gift banner: a looping APNG plays in the background view while a marquee scrolls
 * the gift text with colored highlights. looperGift is the entry point and needs setRoomId first.
 * It looks up the room's rocket gift and hands it to attachGift, whose playback callback fills the
 * marquee and wires the enter button. The isRunning flag ties the paths together: looperGift sets
 * it and refuses to restart while it is true, and only shutDown or the delayed finish step clear
 * it. The start and end handlers do nothing when the context is not an Activity or that Activity
 * is finishing or destroyed.
 */
package com.evmebex.chatroom.widgets.gift

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.chat.store.ExpressionPagerAdapter
import app.common.drawable.ApngDrawable
import app.common.media.apng.ApngCallback
import app.common.media.apng.TrackEvent
import app.common.media.event.AnimationEvent
import com.evmebex.android.gift.ActivityGiftBean
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.apng.apngimageview.ApngImageView
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean
import com.evmebex.widgets.MarqueeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiftNewRocketView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Scope for the startup and enter-button coroutines; destroy cancels it, which also stops a
     * pending delayed click sequence.
     */
    private var mainScope = MainScope()
    /**
     * True from looperGift until shutDown or finishedCurrentGift, and blocks a second looperGift
     * from starting another playback.
     */
    private var isRunning = false
    private var imgBg: ApngImageView? = null
    private var imgEnter: ImageView? = null
    private var marqueeView: MarqueeTextView? = null

    private var mRoomId: Long? = null
    private var mSecondId: Long? = null
    /**
     * Assigned only through setClickListener; reading it before that throws because it is
     * lateinit.
     */
    lateinit var mRemindListener: (ActivityGiftBean) -> Unit

    init {
        initView(context, attrs, defStyleAttr)
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        inflater?.inflate(R.layout.view_gift_new_rocket, this)
        imgBg = findViewById(R.id.master_view)
        imgEnter = findViewById(R.id.enter_view)
        marqueeView = findViewById(R.id.room_marquee_view)
    }

    /**
     * Plays uri into the background view at speed 7 with one play count. With loop true the
     * marquee decides when the banner ends; with loop false onPlay hides the view and schedules
     * the finish as soon as playback begins.
     */
    fun attachGift(uri: String, gift: ChatRoomRocketGiftBean, loop: Boolean) {
        val imgBg = this.imgBg
        TrackEvent.create().apply {
            uri(uri)
            loop(loop)
            playCount(1)
            speed(7)
            into(imgBg, object : ApngCallback() {
                // An interruption hides the view without the delayed finish step, so isRunning
                // stays true until shutDown is called.
                override fun onInterrupt(engineEvent: AnimationEvent?) {
                    super.onInterrupt(engineEvent)
                    onApngAnimationEnd(false)
                }

                override fun onLoaded(apngDrawable: ApngDrawable) {
                    super.onLoaded(apngDrawable)
                }

                // Text and click handling are set up only once playback has started, not when the
                // drawable loads.
                override fun onPlay(engineEvent: AnimationEvent?) {
                    super.onPlay(engineEvent)
                    showGiftInfo(gift)
                    if (!loop) {
                        onApngAnimationEnd(true)
                    }
                }
            })
        }
    }

    private fun onApngAnimationStart(){
        val activity: Activity? = context as? Activity
        // Leaves a non-Activity context, or a finishing or destroyed Activity, untouched.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        this.visibility = View.VISIBLE
    }

    /**
     * Hides the banner. isLooper true also schedules finishedCurrentGift 400 ms later, which
     * clears isRunning so the next looperGift can start; with false, isRunning keeps its value.
     */
    fun onApngAnimationEnd(isLooper: Boolean) {
        val activity: Activity? = context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        this.visibility = View.INVISIBLE
        if (isLooper) {
            this.postDelayed({
                finishedCurrentGift()
            }, 400)
        }
    }

    private fun showGiftInfo(bean: ChatRoomRocketGiftBean) {
        val text = bean.text
        val builder = SpannableStringBuilder(text)
        bean.highlight?.let { highlights ->
            highlights.forEach { light ->
                val title: String? = light.title
                val colorHex: String? = light.color
                if (StringUtils.isEmptyOrNullStr(title) || StringUtils.isEmptyOrNullStr(colorHex)) return@forEach

                // Only the first occurrence of each title is colored: for text "A sent Rocket" and
                // title "Rocket" the span covers 7 to 13.
                if (text.contains(title!!)) {
                    val startLocation = text.indexOf(title)
                    val endLocation = startLocation + title.length
                    try {
                        // Colors may come with or without the leading '#'
                        if (!colorHex!!.contains("#")) {
                            builder.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#$colorHex")),
                                    startLocation,
                                    endLocation,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        } else {
                            builder.setSpan(
                                    ForegroundColorSpan(Color.parseColor(colorHex)),
                                    startLocation,
                                    endLocation,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Without a positive giftId the enter button gets no new listener.
        if (bean.giftId > 0) {
            imgEnter?.setOnClickListener {
                mainScope.launch {
                    withContext(Dispatchers.Main) {
                        BroadcastCenter.getInstance()
                                .action("ACTION_msgclick_908086")
                                .put("giftId", bean.giftId)
                                .broadcast()
                        // The broadcast goes out first; the banner then stays visible for one
                        // second before it hides and shutDown clears isRunning.
                        delay(1000)
                        onApngAnimationEnd(false)
                        shutDown()
                    }
                }
            }
        }
        marqueeView?.let {
            it.setTextSpeed(7)
            it.runText(builder)
            // Type 1 from the marquee ends the banner with the delayed finish; other types are
            // ignored.
            it.setFinishClickListener { type ->
                when (type) {
                    1 -> {
                        onApngAnimationEnd(true)
                    }
                }
            }
        }
    }

    /**
     * Last step of a normal run: hides the view and clears isRunning so looperGift may start
     * again.
     */
    private fun finishedCurrentGift() {
        UIHandler.run {
            this@GiftNewRocketView.visibility = View.INVISIBLE
            this@GiftNewRocketView.isRunning = false
        }
    }

    fun shutDown() {
        this.visibility = View.INVISIBLE
        isRunning = false
    }

    /**
     * After cancel, mainScope starts no new coroutines, so looperGift can no longer begin playback
     * on this instance.
     */
    fun destroy() {
        this.shutDown();
        mainScope.cancel()
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    fun looperGift() {
        // isRunning is set before the room id is checked, so with no room id set it stays true and
        // later calls return here.
        if (isRunning) return
            isRunning = true;
        mRoomId?.let {
            val bean = ExpressionPagerAdapter.getInstance().getRocketGift(it)
            if (bean != null) {
                // Animation asset bundled with the app, played in a loop.
                val loopGiftUri = SourceWrapper.assets("chatroom_rocket_in.png")

                mainScope.launch {
                    withContext(Dispatchers.Main) {
                        attachGift(loopGiftUri, bean, true)
                    }
                    // Runs after attachGift has requested playback, making the view visible.
                    onApngAnimationStart()
                }

            }else{
                // No rocket gift for this room: hide and clear isRunning so a later call can try
                // again.
                shutDown()
            }
        }
    }
    fun setClickListener(listener: ((bean: ActivityGiftBean) -> Unit)) {
        mRemindListener = listener
    }

    fun setRoomId(roomId: Long) {
        mRoomId = roomId
    }

    fun setSecondId(secondId: Long) {
        mSecondId = secondId
    }
}
