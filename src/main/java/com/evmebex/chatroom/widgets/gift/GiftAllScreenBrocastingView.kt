/*
 * Shows a full-room gift broadcast banner. attachGift fills in both avatars, the gift icon and the
 * highlighted title, starts the background image once, and slides the whole view in from the
 * right. The exit runs once per gift through exitOnce, on whichever comes first: the background
 * animation ending, its load failing, or a 3-second delay. A sequence counter makes triggers left
 * over from earlier gifts do nothing. The exit slides the view left while fading it, with a
 * callback that hides the view and calls the listener given to attachGift.
 */
package com.evmebex.chatroom.widgets.gift

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean
import com.evmebex.chatroom.cmd.bean.HighLight

import app.common.user.state.UserState
import app.core.image.loader.ImageLoadCallback
import app.common.image.loader.ImageLoader2

/**
 * 全厅广播礼物
 */
class GiftAllScreenBrocastingView : FrameLayout {

    /**
     * The exit callback reads this field when it runs, so it calls whichever listener the latest
     * attachGift stored.
     */
    @Volatile
    private var endListener: (() -> Unit)? = null
    /**
     * Rises by one on each attachGift; an exit trigger only acts when its captured number still
     * equals this.
     */
    private var giftSeq = 0
    /**
     * Starts at -1 so the first gift (sequence 1) is never taken as already exited.
     */
    private var exitedSeq = -1
    private var mContext: Context? = null
    private lateinit var screenBrocastLayout: LinearLayout
    private lateinit var screenBrocastBg: ImageView
    private lateinit var screenBrocastLavatar: ImageView
    private lateinit var screenBrocastRavatar: ImageView
    private lateinit var screenBrocastIcon: ImageView
    private lateinit var screenBrocastTitle: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        init(context)
    }

    /**
     * 高亮着色
     */
    private fun formatHighlightWithContent(content: String, highLights: List<HighLight>?): SpannableStringBuilder {
        // Null, empty highlight lists and empty content skip formatting and return the text
        // unchanged.
        if (highLights == null || highLights.isEmpty() || StringUtils.isEmptyOrNullStr(content)) return SpannableStringBuilder(content)
        try {
            val args = ArrayList<String>()
            highLights.indices.forEach {
                if (!StringUtils.isEmptyOrNullStr(highLights[it].title)) {
                    args.add(highLights[it].title)
                }
            }
            if (args.isEmpty()) return SpannableStringBuilder(content) // 没有可用的高亮标题，直接返回原文
            // content is a format template whose placeholders take the non-empty titles in order,
            // e.g. "%s sent %s" with titles A and B gives "A sent B"; too few titles throws, which
            // the catch below turns into the plain text.
            val template = String.format(content, *args.toTypedArray())
            val result = SpannableStringBuilder(template)
            val size = highLights.size
            var startWith = 0
            (0 until size).forEach {
                val highLight = highLights[it]
                val curTitle = highLight.title
                val curColor = highLight.color
                // Each search starts after the previous match, so repeated titles color successive
                // occurrences. In "A sent B", A spans 0..1, then B is found from 1 at 7..8.
                val start = template.indexOf(curTitle, startWith)
                val end = start + curTitle.length
                // A title not found is skipped and leaves startWith where it was.
                if (start < 0) {
                    return@forEach
                } else {
                    startWith = end
                }
                result.setSpan(
                    ForegroundColorSpan(
                        StringUtils.formatColorWithString(
                            curColor,
                            Color.WHITE
                        )
                    ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return SpannableStringBuilder(content)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_layout_gift_all_room_screen_brocasting, this)
        screenBrocastLayout = findViewById(R.id.screen_brocast_layout)
        screenBrocastBg = findViewById(R.id.screen_brocast_bg)
        screenBrocastLavatar = findViewById(R.id.screen_brocast_lavatar)
        screenBrocastRavatar = findViewById(R.id.screen_brocast_ravatar)
        screenBrocastIcon = findViewById(R.id.screen_brocast_icon)
        screenBrocastTitle = findViewById(R.id.screen_brocast_title)
    }

    /**
     * 向左淡出
     *
     * @param view      执行动画的view
     * @param padding   执行line左移动画的padding
     * @param speed     执行动画的速度
     * @param callback  动画开始时的回调
     */
    private fun leftFadeOut(view: View?, padding: Int, speed: Int, callback: (() -> Unit)? = null) {
        if (null == view) return
        val duration = duration(speed)
        /*移动动画*/
        val transXAnim = ObjectAnimator.ofFloat(view, "translationX", 0f, (view.left - padding).toFloat()).setDuration(duration)
        /*淡出动画*/
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration)
        val animSet = AnimatorSet()
        animSet.addListener(LeftFadeOutListener(callback))
        alphaAnim.interpolator = LinearInterpolator()
        animSet.play(transXAnim).with(alphaAnim)
        animSet.start()
    }

    private fun onApngAnimationEnd() {
        try {
            // Speed 6 gives a 240 ms exit animation.
            leftFadeOut(this, DeviceUtils.getScreenWidth(context), 6, callback = {
                setInnerVisibility(this, View.GONE)
                setInnerVisibility(screenBrocastLayout, View.GONE)
                endListener?.invoke()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun exitOnce(seq: Int) {
        // Ignores triggers from an older gift and any second trigger for the current one, so the
        // exit animation and endListener run at most once per gift.
        if (seq != giftSeq || exitedSeq == seq) return
        exitedSeq = seq
        onApngAnimationEnd()
    }

    private fun onApngAnimationStart() {
        // Starts half a screen width to the right and slides to 0 over 320 ms (speed 8).
        rightFadeIn(this, DeviceUtils.getScreenWidth(context) / 2, 8, callback = {
            setInnerVisibility(this, View.VISIBLE)
            setInnerVisibility(screenBrocastLayout, View.VISIBLE)
        })
    }

    /**
     * 从右侧淡入
     *
     * @param view      执行动画的view
     * @param padding   执行右侧移入动画的起始偏移
     * @param speed     执行动画的速度
     * @param callback  动画开始时的回调
     */
    private fun rightFadeIn(view: View, padding: Int, speed: Int, callback: (() -> Unit)? = null) {
        val duration = duration(speed)
        /*移动动画*/
        val transformXAnim =
            ObjectAnimator.ofFloat(view, "translationX", (view.left + padding).toFloat(), 0f).setDuration(duration)
        /*淡入动画*/
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration)
        val animSet = AnimatorSet()
        animSet.addListener(RightFadeInListener(callback))
        alphaAnim.interpolator = LinearInterpolator()
        animSet.play(transformXAnim).with(alphaAnim)
        animSet.start()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun setInnerVisibility(view: View, visibility: Int) {
        // Visibility changes only happen when the context is an Activity that is neither finishing
        // nor destroyed; otherwise the view keeps its current visibility.
        val activity = (context as? Activity)
            activity?.let {
                if(!it.isFinishing && !it.isDestroyed){
                    view.visibility = visibility
                }
            }
    }

    private fun duration(speed: Int): Long {
        // Each speed unit is 40 ms.
        return speed * 40L
    }

    fun attachGift(gift: ChatRoomAllRoomShowGiftBean, endListener: (() -> Unit)?) {
        this.endListener = endListener
        // The captured seq ties every exit trigger below to this gift only.
        val seq = ++giftSeq
        visibility = View.VISIBLE
        ImageLoader2.loadAvatar(gift.senderAvatar, ValueOf.toString(gift.senderID)).into(screenBrocastLavatar)
        ImageLoader2.loadAvatar(gift.receiverAvatar, ValueOf.toString(gift.senderID)).into(screenBrocastRavatar)
        // A positive boxId takes precedence over giftID for the icon.
        UserState.loadGiftIcon(screenBrocastIcon, if (gift.boxId > 0) gift.boxId.toLong() else gift.giftID.toLong())
        val content = gift.content
        screenBrocastTitle.text = formatHighlightWithContent(content, gift.content_style)
        // The background is played once; its end or a load failure both ask to exit.
        ImageLoader2.loadImage(gift.backImgUrl).asApng().playOnce().display(screenBrocastBg,
            object : ImageLoadCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    super.onAnimationEnd(drawable)
                    exitOnce(seq)
                }

                override fun onLoadFailed(cause: String) {
                    super.onLoadFailed(cause)
                    exitOnce(seq)
                }
            }
        )
        screenBrocastLayout.visibility = View.VISIBLE
        onApngAnimationStart()
        // The 3-second timer gives an exit even if the background never reports an end; if the
        // background already triggered the exit, exitOnce ignores this call.
        screenBrocastLayout?.postDelayed({ exitOnce(seq) }, 3000L)
    }
}
