/*
 * Shows one chat order as a card and keeps it current. When the view is attached to a window it
 * creates a PlayOrderPresenter, fetches the order for mTargetId, and fills in the game, price,
 * quantity, wait countdown and up to two action buttons from each response. Button taps go to the
 * presenter, and the presenter's results come back through the PlayOrderView overrides, which pass
 * them on to OrderActionListener. OrderViewHandler runs per-second countdowns: message what 1 is
 * the wait countdown, 2 is mBtnAction2 and 3 is mBtnAction1. Call onAttached before the view is
 * attached, because the fetch reads mTargetId only at that moment.
 */
package com.evmebex.android.im.widgets.card

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evmebex.android.lib.utils.DateUtil
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.replay.bean.order.IMOrderDetail
import com.evmebex.android.replay.bean.order.constants.IMPlayOrderResponse
import com.evmebex.play.R

import app.base.play.order.im.presenter.PlayOrderCallback
import app.base.play.order.im.presenter.PlayOrderPresenter
import app.base.play.order.im.presenter.PlayOrderView
import app.common.image.loader.ImageLoader2

import java.lang.ref.WeakReference

/**
 * Implements PlayOrderView so the presenter can call back into the card, and implements
 * View.OnClickListener for the two action buttons.
 */
class IMPlayOrderView : FrameLayout, PlayOrderView, View.OnClickListener {

    /**
     * Defaults to 0 until onAttached sets it. It is read when the view attaches to a window, and
     * godConsentAccentOrder passes it on as a string.
     */
    private var mTargetId: Int = 0
    /**
     * Assigned only in onAttachedToWindow. onClick, godSponsorDifferenceOrder and
     * onDetachedFromWindow use it, so they throw UninitializedPropertyAccessException if they run
     * before the first attach.
     */
    private lateinit var mPlayOrderControl: PlayOrderPresenter
    private var mIMPlayOrderListener: OrderActionListener? = null
    private lateinit var mIvGameIcon: ImageView
    private lateinit var mTvGameName: TextView
    private lateinit var mTvOrderServiceTime: TextView
    private lateinit var mTvOrderDescription: TextView
    private lateinit var mTvOrderUnitPrice: TextView
    private lateinit var mTvOrderNum: TextView
    private lateinit var mTvOrderStartCountdown: TextView
    private lateinit var mBtnAction1: TextView
    private lateinit var mBtnAction2: TextView
    //业务布局
    private lateinit var mGameLayout: LinearLayout
    private lateinit var mOrderLayout: LinearLayout
    private lateinit var mCountdownLayout: LinearLayout
    private lateinit var mBtnLayout: LinearLayout

    /**
     * Set only by attachViewContent and never cleared. After an error or an empty response, clicks
     * and callbacks still see the last order that was shown.
     */
    private var mPlayOrderDetail: IMOrderDetail? = null
    /**
     * Created during construction, so the countdowns run on the Looper of the thread that built
     * the view.
     */
    private val mHandler=OrderViewHandler(this)

    /**
     * Inflates the layout straight into this FrameLayout (attachToRoot true), then caches the
     * child views that every refresh rewrites.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.holder_im_play_order_view,this,true)

        mGameLayout=findViewById(R.id.game_layout)
        mOrderLayout=findViewById(R.id.order_layout)
        mCountdownLayout=findViewById(R.id.service_count_down_layout)
        mBtnLayout=findViewById(R.id.btn_layout)

        mIvGameIcon=findViewById(R.id.iv_game_icon)
        mTvGameName=findViewById(R.id.tv_game_name)
        mTvOrderServiceTime=findViewById(R.id.tv_order_time)
        mTvOrderDescription=findViewById(R.id.tv_order_desc)
        mTvOrderUnitPrice=findViewById(R.id.tv_order_price)
        mTvOrderNum=findViewById(R.id.tv_order_num)
        mTvOrderStartCountdown=findViewById(R.id.tv_service_countdown_time)
        mBtnAction1=findViewById(R.id.btn1)
        mBtnAction2=findViewById(R.id.btn2)

        mBtnAction1.setOnClickListener(this)
        mBtnAction2.setOnClickListener(this)

        setClickable(false)

        // A tap on the card reports the order id only when both a listener and a loaded order id
        // exist; otherwise the tap is ignored.
        setOnClickListener {
            var orderListener=this@IMPlayOrderView.mIMPlayOrderListener
            val orderId=this@IMPlayOrderView.mPlayOrderDetail?.order?.orderId
            if (orderListener==null||orderId==null){
                return@setOnClickListener
            }
            orderListener.onOrderClicked(orderId)
        }
    }

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr,0)
    /**
     * Every shorter constructor delegates here, so init runs exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    fun setIMPlayOrderListener(orderListener: OrderActionListener?){
        this.mIMPlayOrderListener=orderListener
    }

    /**
     * Changing the id after attachment has no effect on the data already fetched; it only alters
     * the string later passed to onGodConsentAccept.
     */
    fun onAttached(targetId: Int){
        mTargetId=targetId
    }

    /**
     * Each attach builds a new presenter and fetches again, so a card that is detached and
     * reattached reloads its order.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val controller= PlayOrderPresenter()
        controller.attachView(this)
        controller.setCallback(object : PlayOrderCallback.Subscriber<IMPlayOrderResponse>(){

            override fun onNext(t: IMPlayOrderResponse?) {
                super.onNext(t)
                refreshViewContent(t)
            }

            // On failure the card is made non-clickable, the listener is told to hide the card
            // with no detail, and the message is shown as a toast.
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                setClickable(false)
                mIMPlayOrderListener?.onOrderCardUpdated(false,false,null)
                showError(message)
            }

        })
        mPlayOrderControl=controller

        controller.fetchOrder(mTargetId)
    }

    /**
     * With a detail and a listener, the card is filled and the listener gets showVoice =
     * (isShowVoice == 1) and isShow = (detail.isShow == 1). Every other case falls through to the
     * non-clickable branch. A null response reports showVoice false, and isShow is always false in
     * that branch.
     */
    fun refreshViewContent(t: IMPlayOrderResponse?) {
        val orderListener=mIMPlayOrderListener
        if (t != null) {
            val orderDetail = t.imOrderDetail
            if (orderDetail != null) {
                setClickable(true)
                attachViewContent(orderDetail)
                // 没有监听时继续走下面的不可点击分支
                if (orderListener != null) {
                    orderListener.onOrderCardUpdated(t.isShowVoice==1,orderDetail.isShow==1,orderDetail)
                    return
                }
            }
        }

        setClickable(false)
        orderListener?.onOrderCardUpdated(t?.isShowVoice==1,false,null)
    }

    /**
     * 订单状态卡
     */
    private fun attachViewContent(orderDetail: IMOrderDetail) {
        // Stores the detail first, because refreshCountdownView and the callbacks read the wait
        // text and order id from this field.
        mPlayOrderDetail = orderDetail

        ImageLoader2.load(orderDetail.game.icon).into(mIvGameIcon)
        mTvGameName.text = orderDetail.game.name

        mTvOrderServiceTime.apply{
            // The text list is positional: index 0 is the service time and index 1 is the
            // description. A missing entry hides its TextView.
            val textTime= orderDetail.text?.getOrNull(0)
            if (textTime !=null){
                text=textTime.txt
                visibility= View.VISIBLE
            }else{
                visibility= View.GONE
            }
        }

        mTvOrderDescription.apply {
            val textDesc= orderDetail.text?.getOrNull(1)
            if (textDesc !=null){
                text=textDesc.txt
                visibility= View.VISIBLE
            }else{
                visibility= View.GONE
            }
        }


        mTvOrderUnitPrice.apply {
            // Builds the price text as unitPrice followed by the formatted unit string. For
            // example, unitPrice 20 gives "20" plus that string. The span then colours the first
            // match of the unit string through to its end, and the bounds check skips the span if
            // no match is found.
            var unit=orderDetail.order.unitPrice.toString()+ResUtil.getString(R.string.play_im_card_unit,orderDetail.game.unit)
            val content=SpannableString(unit)

            val colorText= ResUtil.getString(R.string.play_im_card_unit,orderDetail.game.unit)
            val start=unit.indexOf(colorText, 0, false)
            if(start>=0 && start + colorText.length<=unit.length){
                content.setSpan(ForegroundColorSpan(StringUtils.formatColorWithString("#5D6167", 0)),
                        start, start + colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text=content
        }
        // The quantity uses the raw game unit, not the formatted string used for the price.
        mTvOrderNum.text= orderDetail.order.num.toString() +orderDetail.game.unit


        with(mCountdownLayout) {
            var waitModel = orderDetail.wait
            // Clears any pending wait tick before restarting, so a refresh never leaves two wait
            // countdowns running.
            mHandler.removeMessages(1)
            if (waitModel != null) {
                refreshCountdownView(waitModel.delaySecond)
            } else {
                visibility = View.GONE
            }
        }

        with(mBtnAction1){
            var action1=this
            with(mBtnAction2) {
                // List index 0 drives mBtnAction2 with message type 2, and index 1 drives
                // mBtnAction1 with type 3. A null or empty list hides both buttons.
                val actionList = orderDetail.btn
                if (actionList.isNullOrEmpty()) {
                    action1.visibility = View.GONE
                    visibility = View.GONE
                } else {
                    val action2 = actionList.getOrNull(0)
                    if (action2 != null) {
                        visibility = View.VISIBLE
                        mHandler.removeMessages(2)
                        showBtnAction(this,2,action2)
                    } else {
                        mHandler.removeMessages(2)
                        visibility = View.GONE
                    }
                    val act1 = actionList.getOrNull(1)
                    if (act1 != null) {
                        action1.visibility = View.VISIBLE
                        mHandler.removeMessages(3)
                        showBtnAction(action1,3,act1)
                    } else {
                        mHandler.removeMessages(3)
                        action1.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Styles the button by btnType 1, 2 or 3; any other type keeps whatever background and colour
     * the view already had. The Btn is stored as the tag, because onClick and the handler read it
     * back from there.
     */
    private fun showBtnAction(tv: TextView,msgDelayType: Int,btn: IMOrderDetail.Btn,isDelay:Boolean=false,seconds:Long=0L){
        tv.apply {
            tag=btn
            if (btn.btnType == 1) {
                setBackgroundResource(R.drawable.bg_im_play_order_btn_enable_selector)
                isActivated = true
                setTextColor(ResUtil.getColor(R.color.dark_btn_text))
            } else if (btn.btnType == 2) {
                setBackgroundResource(R.drawable.bg_im_play_order_btn_unable_selector)
                isActivated = false
                setTextColor(ResUtil.getColor(R.color.dark_main_text))
            } else if (btn.btnType == 3) {
                setBackgroundResource(R.drawable.bg_im_play_order_btn_unable_selector)
                isActivated = true
                setTextColor(ResUtil.getColor(R.color.dark_main_text))
            }
            // delaySecond 0 shows plain text. With delaySecond 3 the button first shows mm:ss for
            // 3000 ms, then handler ticks call back with 2, 1 and 0, and at 0 the plain text
            // returns and no further message is sent from here.
            if (btn.delaySecond==0L||(isDelay&&seconds<=0L)){
                text=btn.text
            }else{
                mHandler.removeMessages(msgDelayType)
                val delay=if (isDelay) seconds else btn.delaySecond
                text=btn.text+"("+ DateUtil.formatmmss(delay*1000)+")"
                val but=Message.obtain()
                but.obj=this
                // The remaining seconds travel in arg1 as an Int, and the TextView travels in obj,
                // so the handler can find the Btn again.
                but.arg1=(delay-1).toInt()
                but.what=msgDelayType
                mHandler.sendMessageDelayed(but,1000)
            }
        }
    }

    /**
     * When seconds is greater than 0, shows the wait text with an HH:mm:ss value (90 becomes
     * formatHHmmssSimple(90000)) and schedules the next tick with 89. When seconds is 0 or less,
     * shows the wait text alone, or hides the row if there is no wait text.
     */
    private fun refreshCountdownView(seconds: Long) {
        with(mCountdownLayout) {
            if (seconds <= 0L) {
                val waitText = mPlayOrderDetail?.wait?.text
                if (waitText != null) {
                    mTvOrderStartCountdown.text = waitText
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            } else {
                visibility = View.VISIBLE
                mTvOrderStartCountdown.text = ResUtil.getString(R.string.play_order_im_order_card_countdown_description,
                        mPlayOrderDetail?.wait?.text ?: "",
                        DateUtil.formatHHmmssSimple(1000L * seconds)
                )

                mHandler.removeMessages(1)
                val countdownMsg = Message.obtain()
                countdownMsg.arg1 = (seconds - 1).toInt()
                countdownMsg.what = 1
                mHandler.sendMessageDelayed(countdownMsg, 1000)
            }
        }
    }

    /**
     * The buttons carry their Btn in the tag. The guards stop the click unless a detail with an
     * order id is loaded, so the !! below cannot hit null.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn1, R.id.btn2 -> {
                var btnData=view.tag as? IMOrderDetail.Btn
                if (btnData!=null){
                    mPlayOrderDetail?:return
                    mPlayOrderDetail?.order?:return
                    mPlayOrderDetail?.order?.orderId?:return
                    mPlayOrderControl.clickButton(mPlayOrderDetail?.order?.orderId!!,btnData)
                }
            }
        }
    }

    /**
     * Cancels presenter requests and removes every pending message, so no countdown tick touches
     * the view after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPlayOrderControl.cancelRequestOnDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * 仅老板
     */
    override fun bossOnClickOrderSucceed(orderId: String) {
        mIMPlayOrderListener?.bossOnClickOrderSucceed(orderId)
    }

    /**
     * 仅老板
     */
    override fun bossModifyOrder(orderId: String) {
        // A modify request is forwarded only when a detail is loaded, because the listener needs
        // it.
        var pd=mPlayOrderDetail ?: return
        mIMPlayOrderListener?.onModifyOrder(orderId,pd)
    }

    /**
     * 仅老板
     */
    override fun bossCancelOrder(orderId: String) {
        mIMPlayOrderListener?.bossCancelOrder(orderId)
    }

    /**
     * 仅大神
     */
    override fun godConsentAccentOrder(orderId: String) {
        // Forwards the target id as a string, along with the current detail, which may be null.
        mIMPlayOrderListener?.onGodConsentAccept(orderId,mTargetId.toString(),mPlayOrderDetail)
    }

    /**
     * 仅大神
     */
    override fun godRejectAcceptOrder(orderId: String) {
        mIMPlayOrderListener?.godRejectAcceptOrder(orderId)
    }

    /**
     * 仅大神
     */
    override fun godSponsorDifferenceOrder(orderId: String) {
        // Reports the difference to the presenter first, then notifies the listener.
        mPlayOrderControl.reportDifference(orderId)
        mIMPlayOrderListener?.godSponsorDifferenceOrder(orderId)
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun showError(msg: String?) {
        ToastUtil.s(msg)
    }

    /**
     * The handler checks this value and drops ticks while the card is not attached to a window.
     */
    override fun isAlived(): Boolean {
        return isAttachedToWindow()
    }


    /**
     * Holds the view only weakly, so queued messages do not keep a detached card in memory; a
     * collected view ends handling early.
     */
    class OrderViewHandler(view: IMPlayOrderView) : Handler() {

        val viewRef= WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            with(viewRef.get()){
                this?:return

                if (!isAlived()){
                    return
                }

                // refreshCountdownView already removes pending type-1 messages and queues its own
                // next tick. The extra message queued below is removed again by the next refresh's
                // removeMessages(1).
                if (msg.what==1){//倒计时
                    val seconds=msg.arg1.toLong()
                    refreshCountdownView(seconds)

                    val countdownMsg = Message.obtain()
                    countdownMsg.arg1 = (seconds - 1).toInt()
                    countdownMsg.what = 1
                    sendMessageDelayed(countdownMsg, 1000)
                }else if (msg.what==2){//按钮1 倒计时
                    val seconds=msg.arg1.toLong()
                    val tv=msg.obj as? TextView ?: return
                    val bData=tv.tag as? IMOrderDetail.Btn ?: return
                    showBtnAction(tv,2,bData,true,seconds)

                    val but=Message.obtain()
                    but.arg1=(seconds-1).toInt()
                    but.what=2
                    sendMessageDelayed(but,1000)
                }else if (msg.what==3){//按钮2 倒计时
                    val seconds=msg.arg1.toLong()
                    val tv=msg.obj as? TextView ?: return
                    val bData=tv.tag as? IMOrderDetail.Btn ?: return
                    showBtnAction(tv,3,bData,true,seconds)

                    val but=Message.obtain()
                    but.arg1=(seconds-1).toInt()
                    but.what=3
                    sendMessageDelayed(but,1000)
                }

            }
        }
    }

    /**
     * 订单按钮，控制IM订单状态
     */
    interface OrderActionListener{

        /**
         * 点击订单
         */
        fun onOrderClicked(orderId: String)

        /**
         * 订单修改-仅老板端
         */
        fun onModifyOrder(orderId:String, orderDetail: IMOrderDetail)

        /**
         * 取消订单-仅老板端
         */
        fun bossCancelOrder(orderId: String)

        /**
         * 仅老板端
         */
        fun bossOnClickOrderSucceed(orderId: String)

        /**
         * 卡片更新，是否显示语音输入，是否显示卡片
         */
        fun onOrderCardUpdated(showVoice:Boolean,isShow:Boolean,orderDetail: IMOrderDetail?)

        /**
         * 仅大神端
         */
        fun godRejectAcceptOrder(orderId: String)

        /**
         * 仅大神端
         */
        fun godSponsorDifferenceOrder(orderId: String)

        /**
         * 同意接单-仅大神端
         */
        fun onGodConsentAccept(orderId: String,targetId:String,orderDetail: IMOrderDetail?)

    }

}
