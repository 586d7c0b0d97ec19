/*
 * Shows a gift-sending strip with a sender avatar, a sending icon, a receiver avatar (or an
 * all-seats icon) and a count view, and animates it for each received gift. Each call to
 * emitterGiftAnim restarts a finish timer on FinishHandler. It then takes one of three paths: when
 * newGift.isChangeGiftObject(mCacheGift) is true it fades the strip out and back in; when a gift
 * is already cached it refreshes in place; when nothing is cached it flies the strip in.
 * mCacheGift and the mChangeAnimPlaying, mIsFinishing and mFlyingIn flags are shared by these
 * paths and by finishRunnable, which fades the strip out once emits stop and clears the cache.
 * Handler messages are processed on the main looper.
 */
package com.evmebex.chatroom.widgets.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean
import com.evmebex.chatroomres.R
import com.evmebex.widgets.NumberToImageView
import app.common.image.loader.ImageLoader2
import java.lang.ref.WeakReference

class ChatRoomGiftEmitter @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Both resource id arrays are read once, when the object is first accessed, and every emitter
    // instance shares them.
    object ImageResIds {
        private val numberImageResIds: IntArray
        private val maxImageResIds: IntArray = ResUtil.getResArray(R.array.max_images_play)

        init {
            numberImageResIds = ResUtil.getResArray(R.array.number_images_play)
        }

        fun getNumberImageResIds(): IntArray {
            return numberImageResIds
        }

        fun getMaxImageResIds(): IntArray {
            return maxImageResIds
        }
    }

    // Holds the emitter weakly, so a pending delayed message does not keep the view alive; if the
    // view has been collected, the message is dropped.
    class FinishHandler(view: ChatRoomGiftEmitter) : Handler(Looper.getMainLooper()) {
        var viewRef: WeakReference<ChatRoomGiftEmitter>

        init {
            viewRef = WeakReference(view)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            viewRef.get()?.let {
                // A finish message is posted on every emit, and each emit removes the ones still
                // pending, so only the latest arrives. With a 500 ms duration and emits at 0 and
                // 300 ms, the 500 ms message is removed, and the 800 ms message sees 500 ≥ 300
                // and fades out.
                if (System.currentTimeMillis() - it.mStartTimestamp >= (it.mOnceEmitterDuration - 200)) {
                    it.finishRunnable.run()
                }
            }
        }
    }

    // Delay before the finish message is handled. Each emit reposts that message, so the strip
    // fades out about this long after the last emit. The 200 ms margin in FinishHandler absorbs
    // timing slack.
    private var mOnceEmitterDuration: Long = 500L
    // Time of the latest emit; FinishHandler measures elapsed time from here.
    private var mStartTimestamp = System.currentTimeMillis()

    private lateinit var mIvSenderView: ImageView
    private lateinit var mIvReceiverView: ImageView
    private lateinit var mIvSendingView: ImageView
    private lateinit var mNumberToImageView: NumberToImageView

    private val mHandler = FinishHandler(this)

    // Gift currently on display. Null means the strip is hidden or was never shown, and
    // emitterGiftAnim uses that to choose between flying in and updating in place. It is cleared
    // when the finish fade-out ends or by release.
    @Volatile
    var mCacheGift: ChatRoomReceiveGiftBean? = null

    // True while the fade-out and fade-in for a changed gift object run; while set, an emit with
    // the same sender and receiver is dropped.
    var mChangeAnimPlaying: Boolean = false

    /**
     * 是否正在执行结束时的淡出动画
     */
    var mIsFinishing: Boolean = false

    // True during the first fly-in; emits that arrive meanwhile are ignored, so the entry
    // animation is not restarted.
    private var mFlyingIn: Boolean = false

    init {
        initView(context)
    }

    // Slides the content in from 48 dp on the left while taking alpha to 1 over 500 ms. The delay
    // lets the change path leave a gap after its fade-out, and the listener tells callers when the
    // content starts and finishes appearing.
    internal fun emitterFadeIn(delay: Long = 0L, listener: Animator.AnimatorListener) {
        findViewById<View>(R.id.content_layout).run {
            visibility = View.VISIBLE
            translationX = -DensityUtil.dip2px(48f).toFloat()
            animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(500L)
                    .setListener(listener).setStartDelay(delay)
                    .start()
        }

    }

    // Animates only alpha to 0 over 500 ms; visibility is left to the listener.
    private fun emitterFadeOut(listener: Animator.AnimatorListener) {
        findViewById<View>(R.id.content_layout).run {
            animate()
                    .alpha(0f)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(500L)
                    .setListener(listener).start()
        }

    }

    // Puts the content back fully shown and unshifted, so a refresh after an interrupted slide or
    // fade is not left offset or transparent.
    private fun initEmitterStyle() {
        findViewById<View>(R.id.content_layout).run {
            visibility = View.VISIBLE
            translationX = 0f
            alpha = 1f
        }
    }

    // Inflates the layout into this view and sets up the count views with 34 dp digit images, the
    // cap images and a maximum of 999999. The emitter starts INVISIBLE until the first emit.
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_chatroom_gift_emitter_layout, this, true)
        mNumberToImageView = findViewById(R.id.number_view)
        mNumberToImageView.setNumberImageResIds(
                DensityUtil.dp2px(34f),
                ImageResIds.getNumberImageResIds())
        mNumberToImageView.setMaxImageResIds(ImageResIds.getMaxImageResIds())
        mNumberToImageView.setPlayUI(true)
        mNumberToImageView.max = 999999L

        // Before the emitter is attached, rootView is the emitter itself, so here the lookup only
        // finds the sender count view if it is inside the inflated layout.
        findSenderNumberView()?.run {
            setNumberImageResIds(
                    DensityUtil.dip2px(34f),
                    ImageResIds.getNumberImageResIds())
            setMaxImageResIds(ImageResIds.getMaxImageResIds())
            setPlayUI(true)
            max = 999999L
        }

        mIvSenderView = findViewById(R.id.iv_sender_view)
        mIvReceiverView = findViewById(R.id.iv_receiver_view)
        mIvSendingView = findViewById(R.id.iv_emitter_sending)

        visibility = View.INVISIBLE
    }

    /**
     * 判断传入的数据与mCacheGift的发送对象(senderId&receiverId)是否不同
     * @param newGift 新的数据
     * @return mCacheGift为null时返回false; 全麦状态不同、id缺失或senderId/receiverId不同时返回true.
     */
    private fun isChangeEmitterObject(newGift: ChatRoomReceiveGiftBean): Boolean {
        // With no cached gift nothing is on screen, so there is no object to change.
        val oldGift = mCacheGift ?: return false
        val oldSenderId = oldGift.sender_id
        val oldReceiverId = oldGift.receiver_id
        val newSenderId = newGift.sender_id
        val newReceiverId = newGift.receiver_id
        LogUtils.i("AnimTest", "oldSenderId $oldSenderId")
        LogUtils.i("AnimTest", "newSenderId $newSenderId")
        LogUtils.i("AnimTest", "oldReceiverId $oldReceiverId")
        LogUtils.i("AnimTest", "newReceiverId $newReceiverId")

        if (!oldGift.isAllSeat && newGift.isAllSeat) {
            return true
        }

        if (oldGift.isAllSeat && !newGift.isAllSeat) {
            return true
        }

        // A zero id counts as missing. The receiver id is not checked for all-seat gifts, so two
        // all-seat gifts from sender 7 with receiver 0 go on to the final comparison instead of
        // returning here.
        if (oldSenderId == 0L || (!oldGift.isAllSeat && oldReceiverId == 0L)
                || newSenderId == 0L || (!newGift.isAllSeat && newReceiverId == 0L)) {
            return true
        }

        // Example: old 7→9 and new 7→12 gives true; old 7→9 and new 7→9 gives false.
        return !(oldSenderId == newSenderId && oldReceiverId == newReceiverId)
    }

    /**
     * 1. 更新UI(userIcon,sending)
     * 2. isAllSeat就显示全麦头像
     * @param newGift 新的数据
     * @param onStart 更新前调用的回调,可为空
     */
    internal fun updateUI(newGift: ChatRoomReceiveGiftBean, onStart: (() -> Unit)?) {
        // onStart runs before the views are reset, so the in-place path of emitterGiftAnim reports
        // completion before the new images are requested.
        onStart?.invoke()
        initEmitterStyle()
        // The sender image is reloaded only when an avatar exists; otherwise the previous sender
        // image stays.
        newGift.sender?.avatar?.let {
            ImageLoader2.load(it).run {
                withUserId(newGift.sender?.userId)
                into(mIvSenderView)
            }
        }

        ImageLoader2.loadResource(R.drawable.ic_chatroom_gift_emitter_sending).into(mIvSendingView)

        // All-seat gifts show a fixed icon instead of a receiver avatar, which is why
        // emitterGiftAnim accepts a null receiver for them.
        if (newGift.isAllSeat) {
            ImageLoader2.load(SourceWrapper.res(R.drawable.ic_chatroom_gift_emitter_all_seats_big)).into(mIvReceiverView)
        } else {
            ImageLoader2.load(newGift.receiver?.avatar).run {
                withUserId(newGift.receiver?.userId)
                into(mIvReceiverView)
            }
        }
    }

    fun emitterGiftAnim(newGift: ChatRoomReceiveGiftBean, onAnimationEndListener: () -> Unit) {
        // A gift without a sender, or without a receiver when it is not all-seat, is ignored
        // before the timer or the cache is touched.
        if (newGift.sender == null || (!newGift.isAllSeat && newGift.receiver == null)) {
            return
        }

        mStartTimestamp = System.currentTimeMillis()
        // Only one finish message is kept pending. Removing it before reposting pushes the
        // fade-out back to a full duration after this emit.
        mHandler.removeMessages(0)
        mHandler.sendEmptyMessageDelayed(0, mOnceEmitterDuration)

        visibility = View.VISIBLE
        val contentLayout = findViewById<View>(R.id.content_layout)

        //1. emitter is change obj
        if (newGift.isChangeGiftObject(mCacheGift)) {
            LogUtils.i("Anim", "isChangeEmitterObject()")
            mChangeAnimPlaying = true
            // The old content fades out and is hidden with its count. After a 500 ms pause it
            // slides in, and the new images are applied when that slide starts. The caller's
            // listener fires when the slide-in ends or is cancelled.
            emitterFadeOut(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    contentLayout.visibility = View.INVISIBLE
                    getNumberView().visibility = View.GONE
                    emitterFadeIn(500, object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            updateUI(newGift, null)
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            onAnimationEndListener()
                            mChangeAnimPlaying = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            onAnimationEndListener()
                            mChangeAnimPlaying = false
                        }
                    })
                }

                // If the fade-out is cancelled, the new gift is shown at once without a slide, and
                // the listener runs as onStart.
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    mChangeAnimPlaying = false
                    updateUI(newGift, onAnimationEndListener)
                    getNumberView().visibility = View.GONE
                }
            })
        } else {
            //2. emitter fade obj cached
            if (mCacheGift != null) {
                LogUtils.i("Anim", "this.mCacheGift() != null")
                // While a change, fly-in or finish animation runs, this emit returns early and
                // mCacheGift keeps the earlier gift. The change flag is cleared here, so a later
                // emit for the same pair updates in place.
                if (mChangeAnimPlaying || mIsFinishing || mFlyingIn) {
                    if (mChangeAnimPlaying) {
                        mChangeAnimPlaying = false
                    }
                    return
                }
                // For the same sender and receiver the images are reloaded without animation; the
                // listener runs first.
                updateUI(newGift, onAnimationEndListener)
            } else {
                LogUtils.i("Anim", "emitterFadeIn")
                // During the finish fade-out nothing starts, but the gift is still cached below;
                // the end of that fade-out clears it again.
                if (!mIsFinishing) {
                    mFlyingIn = true
                    emitterFadeIn(0L, object : AnimatorListenerAdapter() {

                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            updateUI(newGift, null)
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            onAnimationEndListener.invoke()
                            mFlyingIn = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            onAnimationEndListener.invoke()
                            mFlyingIn = false
                        }
                    })
                }
            }
        }

        // Every path except the early returns reaches this line, so the cache follows the latest
        // accepted gift.
        mCacheGift = newGift
    }

    // Runs only from FinishHandler. mIsFinishing blocks fly-ins and in-place updates until the
    // fade ends, and clearing mCacheGift at that point makes the next emit fly in from scratch.
    private val finishRunnable = Runnable {
        LogUtils.i("Anim", "finishRunnable")
        mIsFinishing = true
        emitterFadeOut(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                getNumberView().visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                mCacheGift = null
                visibility = View.INVISIBLE
                mIsFinishing = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                mCacheGift = null
                visibility = View.INVISIBLE
                mIsFinishing = false
            }
        })
    }

    // Looks up a count view by id from the root of the hierarchy, which can lie outside this
    // emitter. The same digit setup is reapplied on every call, and the result is null when no
    // such view exists.
    fun findSenderNumberView(): NumberToImageView? {
        val senderNumberView = rootView?.findViewById<NumberToImageView>(R.id.play_sender_number_view)

        senderNumberView?.run {
            setNumberImageResIds(
                    DensityUtil.dip2px(34f),
                    ImageResIds.getNumberImageResIds())
            setMaxImageResIds(ImageResIds.getMaxImageResIds())
            setPlayUI(true)
            max = 999999L
        }

        return senderNumberView
    }

    fun getNumberView(): NumberToImageView {
        return mNumberToImageView
    }

    // Gives the screen coordinates of the sender avatar's centre. Example: an avatar at (100, 300)
    // measuring 40×40 gives (120, 320). It uses the measured size, so the result is meaningful
    // only after layout.
    fun getSenderCenterPosition(): IntArray {
        val location = intArrayOf(0, 0)
        mIvSenderView.getLocationOnScreen(location)
        location[0] += mIvSenderView.measuredWidth / 2
        location[1] += mIvSenderView.measuredHeight / 2
        return location
    }

    // Drops any pending finish message and resets the flags and the cache, so the next emit takes
    // the fly-in path.
    fun release() {
        mHandler.removeCallbacks(finishRunnable)
        // 取消尚未处理的结束消息
        mHandler.removeMessages(0)
        mChangeAnimPlaying = false
        mIsFinishing = false
        mFlyingIn = false
        mCacheGift = null
    }

    // Takes effect from the next emit. Example: with 1000 the finish message waits 1000 ms, and
    // the handler then needs at least 800 ms since the last emit.
    fun setEmitterDuration(duration: Long) {
        mOnceEmitterDuration = duration
    }
}
