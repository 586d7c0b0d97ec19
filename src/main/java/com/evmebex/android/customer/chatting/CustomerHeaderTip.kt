/*
 * Shows a two-line status banner above a customer-service chat, driven by updateState, which
 * routes each State through dispatchState to a trigger method that sets texts, visibility and
 * mState. The second line can carry a clickable reconnect or feedback link, built once in the
 * constructor, and the link's span reports clicks to mClickTipListener. A Timer task started on
 * Connecting refreshes the elapsed waiting time every second while the state is Waiting. A Handler
 * turns Connected into Session after two seconds.
 */
package com.evmebex.android.customer.chatting

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evmebex.android.lib.utils.DateUtil
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.customer.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class CustomerHeaderTip : FrameLayout {

    private lateinit var mHeaderTip1: TextView
    private lateinit var mHeaderTip2: TextView
    private lateinit var mContext: Context
    private lateinit var mHandler: Handler
    /**
     * Last state applied by a trigger method; it starts as None, so init hides the banner.
     */
    private var mState: State = State.None
    /**
     * Queue position shown by triggerWaiting; it is set only through updateSequenceId and is reset
     * to 0 on Connected, Session and NoCustomer.
     */
    private var mSequenceId: Int = 0
    /**
     * Start of the wait; each tick shows now minus this value, e.g. a start 65000 ms ago passes
     * 65000 to DateUtil.formatHHmmssSimple.
     */
    private var mTimestamp: Long = System.currentTimeMillis()
    /**
     * One Timer thread serves the view's whole lifetime; once onDetachedFromWindow cancels it,
     * java.util.Timer rejects any new schedule with IllegalStateException.
     */
    private val mTimer: Timer = Timer()
    /**
     * The currently scheduled tick, kept so that a new Connecting or a leaving state can cancel
     * it.
     */
    private var mTask: TimerTask? = null
    private var mReconnectBuilder: SpannableStringBuilder? = null
    private var mFeedbackRichBuilder: SpannableStringBuilder? = null

    /**
     * Each state carries an int code from -4 to 3, which fromValue converts back.
     */
    enum class State constructor(val value: Int) {
        None(-4),
        Connecting(-3),
        Network(-2),
        Reconnect(-1),
        NoCustomer(0),
        Connected(1),
        Session(2),
        Waiting(3);

        companion object {
            /**
             * Any code outside -4..3, such as 5, falls back to None.
             */
            fun fromValue(value: Int): State {
                return when (value) {
                    None.value -> None
                    Connecting.value -> Connecting
                    Network.value -> Network
                    Connected.value -> Connected
                    Session.value -> Session
                    Reconnect.value -> Reconnect
                    NoCustomer.value -> NoCustomer
                    Waiting.value -> Waiting
                    else -> None
                }
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Both strings come from the same resource, so indexOf gives 0 and the clickable,
        // underlined span covers the whole reconnect text.
        mReconnectBuilder = SpannableStringBuilder()
        val ctxt = getContext()
        val text = ctxt.getString(R.string.lyg_customer_header_tip_no_customer_reconnect)
        val clickText = ctxt.getString(R.string.lyg_customer_header_tip_no_customer_reconnect)
        mReconnectBuilder?.append(text)
        var clickIndex = text.indexOf(clickText)
        if (clickIndex >= 0) {
            mReconnectBuilder?.setSpan(ReconnectSpan(this@CustomerHeaderTip, ctxt), clickIndex, clickIndex + clickText.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mReconnectBuilder?.setSpan(UnderlineSpan(), clickIndex, clickIndex + clickText.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Only the part of the forward-to text that matches the feedback label becomes a link; if
        // the label is not found, the text stays plain.
        mFeedbackRichBuilder = SpannableStringBuilder()
        val feedback_text = ctxt.getString(R.string.lyg_customer_header_tip_no_customer_forward_to)
        val feedback_click = ctxt.getString(R.string.lyg_customer_feed_back)
        mFeedbackRichBuilder?.append(feedback_text)
        clickIndex = feedback_text.indexOf(feedback_click)
        if (clickIndex >= 0) {
            mFeedbackRichBuilder?.setSpan(FeedbackSpan(this@CustomerHeaderTip, ctxt), clickIndex, clickIndex + feedback_click.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mFeedbackRichBuilder?.setSpan(UnderlineSpan(), clickIndex, clickIndex + feedback_click.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // mContext must be set before init, because init's first dispatch reaches trigger methods
        // that read it.
        mContext = context
        init(context)
    }

    /**
     * Bound to the looper of the thread that builds the view; the weak reference lets the view be
     * collected while a delayed message is pending, and any message moves the tip to Session.
     */
    class TipHandler(tip: CustomerHeaderTip) : Handler() {
        @JvmField
        var tipRef: WeakReference<CustomerHeaderTip> = WeakReference(tip)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (tipRef.get() == null) return
            val self = tipRef?.get()
            self?.updateState(State.Session)
        }
    }

    /**
     * 根据状态分发处理
     * @param state combin with [State]
     */
    private fun dispatchState(state: State) = when(state) {
        State.None -> triggerNone()
        State.Waiting -> triggerWaiting()
        State.Connecting -> triggerConnecting()
        State.Network -> triggerNetworkError()
        State.Session -> triggerSession()
        State.Connected -> triggerConnected()
        State.Reconnect -> triggerReconnect()
        State.NoCustomer -> triggerNoCustomer()
        else -> {}
    }

    private fun init(context: Context) {
        // The handler is created first so that triggerConnected can post to it.
        mHandler = TipHandler(this)
        LayoutInflater.from(context).inflate(R.layout.customer_widgets_customer_header_tip_layout, this)
        mHeaderTip1 = findViewById(R.id.header_tip_1)
        mHeaderTip2 = findViewById(R.id.header_tip_2)
        // A transparent highlight avoids a coloured flash when a link is tapped;
        // LinkMovementMethod is what routes taps to the spans' onClick.
        mHeaderTip2.setHighlightColor(resources.getColor(android.R.color.transparent))
        mHeaderTip2.movementMethod = LinkMovementMethod.getInstance()
        dispatchState(mState)
    }

    private fun triggerConnecting() {
        visibility = View.VISIBLE
        val ctxt = mContext
        mHeaderTip1.text = ctxt.getString(R.string.lyg_customer_header_tip_connecting)
        mHeaderTip1.visibility = View.VISIBLE
        mHeaderTip2.visibility = View.GONE
        mState = State.Connecting

        // Runs on the Timer thread every second and does nothing unless the state has since become
        // Waiting; it posts the text change to the UI thread because views must be touched there.
        val task = object : TimerTask() {
            override fun run() {
                if (mState != State.Waiting) return
                mTimestamp.let {
                    val content = ctxt?.getString(R.string.lyg_customer_header_tip_waiting_time, DateUtil.formatHHmmssSimple(System.currentTimeMillis() - it))
                    UIHandler.get().post {
                        this@CustomerHeaderTip.mHeaderTip2.run {
                            this.text = content
                            this.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // Cancelling the previous tick keeps at most one task updating the waiting time.
        mTask?.cancel()
        mTimer.scheduleAtFixedRate(task, 0L, TimeUnit.SECONDS.toMillis(1))
        mTask = task
    }

    /**
     * Becomes true at the first Connected or Session and is never set back to false.
     */
    private var oldConnected: Boolean = false
    private fun triggerConnected() {
        visibility = View.VISIBLE
        val ctxt = mContext
        mHeaderTip1.text = ctxt.getString(R.string.lyg_customer_header_tip_connected)
        mHeaderTip1.visibility = View.VISIBLE
        mHeaderTip2.visibility = View.GONE
        mState = State.Connected
        oldConnected = true
        // After two seconds TipHandler calls updateState(Session), which hides the banner, so the
        // connected notice shows only briefly.
        mHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(2))
    }

    /**
     * Shows the queue position from mSequenceId. The elapsed-time line comes from the task started
     * in triggerConnecting, so it appears only if Connecting came first and its task was not
     * cancelled.
     */
    private fun triggerWaiting() {
        visibility = View.VISIBLE
        val ctxt = mContext
        mHeaderTip1.text = ctxt.getString(R.string.lyg_customer_header_tip_waiting, mSequenceId)
        mHeaderTip1.visibility = View.VISIBLE
        mState = State.Waiting
    }

    private fun triggerSession() {
        visibility = View.GONE
        mHeaderTip1.visibility = View.GONE
        mHeaderTip2.visibility = View.GONE
        mState = State.Session
        oldConnected = true
    }

    /**
     * Reconnect and NoCustomer share the first line and differ only in which link builder fills
     * the second.
     */
    private fun triggerReconnect() {
        visibility = View.VISIBLE
        val ctxt = mContext
        mHeaderTip1.text = ctxt.getString(R.string.lyg_customer_header_tip_no_customer)
        mHeaderTip1.visibility = View.VISIBLE
        mHeaderTip2.text = mReconnectBuilder
        mHeaderTip2.visibility = View.VISIBLE
        mState = State.Reconnect
    }

    private fun triggerNoCustomer() {
        visibility = View.VISIBLE
        val ctxt = mContext
        mHeaderTip1.text = ctxt.getString(R.string.lyg_customer_header_tip_no_customer)
        mHeaderTip1.visibility = View.VISIBLE
        mHeaderTip2.text = mFeedbackRichBuilder
        mHeaderTip2.visibility = View.VISIBLE
        mState = State.NoCustomer
    }

    private fun triggerNetworkError() {
        visibility = View.VISIBLE
        mHeaderTip1.visibility = View.VISIBLE
        mHeaderTip2.visibility = View.GONE
        mHeaderTip1.text = ResUtil.getString(R.string.lyg_customer_network_error)
        mState = State.Network
    }

    private fun triggerNone() {
        visibility = View.GONE
        mHeaderTip1.visibility = View.GONE
        mHeaderTip2.visibility = View.GONE
        mState = State.None
    }

    /**
     * 当且仅当状态为Waiting时，传入有效的参数，且sequenceId大于等于0
     */
    @Throws(IllegalArgumentException::class)
    fun updateSequenceId(state: CustomerHeaderTip.State,  timeStamp: Long, sequenceId: Int) : CustomerHeaderTip {
        // Only the Waiting state with a non-negative id is accepted; anything else throws before
        // any field changes.
        if (!(state == CustomerHeaderTip.State.Waiting && sequenceId >= 0)) {
            throw IllegalArgumentException("State must be State.Waiting, and sequenceId less than zero")
        }
        // Returns this for chaining, e.g. updateSequenceId(Waiting, start, 3).updateState(Waiting)
        // shows position 3 with time counted from start.
        mTimestamp = timeStamp
        mSequenceId = sequenceId
        return this
    }

    fun updateState(state: State) {
        // The trigger runs first. Connected, Session and NoCustomer then clear the sequence and
        // stop the tick, and the second line's style is set for the new state.
        dispatchState(state)
        if (state == State.Connected || state == State.Session || state == State.NoCustomer) {
            mSequenceId = 0
            mTask?.cancel()
        }
        if (state == State.Waiting) {
            // setTextSize(float) takes sp, so the waiting line is 12sp in the alpha tip colour and
            // every other second line is 13sp.
            mHeaderTip2.setTextSize(12F)
            mHeaderTip2.setTextColor(ResUtil.getColor(R.color.textTipAlpha))
        } else {
            mHeaderTip2.setTextSize(13F)
            mHeaderTip2.setTextColor(ResUtil.getColor(R.color.textTip))
        }
    }

    /**
     * Session counts as connected too, since Connected turns into Session after two seconds.
     */
    fun isConnected() = mState == State.Connected || mState == State.Session
    fun isOldConnected() = oldConnected

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the timer thread and its pending ticks when the view leaves the window.
        mTimer.cancel()
    }

    /**
     * Receives the state that a link span asks for; the spans only report it, so the listener
     * decides whether to call updateState.
     */
    var mClickTipListener: TipClickListener? = null

    interface TipClickListener {
        fun onStateChanged(state: State)
    }

    fun setOnClickTipListener(listener: TipClickListener) {
        mClickTipListener = listener
    }

}
