/*
 * Shows the current gift raffle from RedPacketManager as a pendant with the sponsor's avatar and
 * an mm:ss countdown. The view registers itself as a GiftRaffleListener in init(). Each
 * receiveGiftRaffle call runs refreshData, which reads the manager's shared raffle, loads the
 * avatar and starts a countdown. When the raffle is missing or its time runs out, the manager is
 * told to end it. A click opens the participation dialog, and overGiftRaffle closes it; both need
 * setFragmentManager to have been called first, because they dereference the manager with !!.
 */
package com.evmebex.android.redpacket.view.giftraffle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity
import com.evmebex.android.redpacket.R
import com.evmebex.android.redpacket.fragment.giftraffle.ParticipateGiftRaffleDialogFragment
import com.evmebex.im.sdk.util.ServiceTimeManager
import com.evmebex.widgets.imageview.CircleImageView

import app.common.feature.redpacket.listener.CountDownCallback
import app.common.feature.redpacket.listener.GiftRaffleListener
import app.common.feature.redpacket.core.manager.RedPacketManager
import app.common.feature.redpacket.timer.CountDownTimerManager
import app.common.image.loader.ImageLoader2

import java.text.DecimalFormat

/**
 * 礼物抽奖挂件，显示赞助者头像和倒计时
 */
class Pendant4GiftRaffleView : ConstraintLayout, GiftRaffleListener {

    /**
     * Bound in init() from the inflated layout, so they are ready before any listener callback
     * writes to them.
     */
    lateinit var mImgHead: CircleImageView
    lateinit var mTvCountDown: TextView

    private var fragmentManager: FragmentManager? = null

    /**
     * Pads values to two digits, so 5 becomes "05" and 12 stays "12".
     */
    val formatTime: DecimalFormat by lazy {
        DecimalFormat("00")
    }

    /**
     * Every constructor calls init(), so the view gets its layout, click handler and listener
     * registration whether it is built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Reads the raffle from the manager rather than from a callback argument, so the pendant
     * always reflects the manager's current state.
     */
    private fun refreshData() {
        val giftRaffleEntranceEntity = RedPacketManager.getInstance().giftRaffle
        if (giftRaffleEntranceEntity == null) {
            RedPacketManager.getInstance().endGiftRaffle()
            return
        }
        ImageLoader2.load(giftRaffleEntranceEntity.sponsorImg).into(mImgHead)

        // Divides the service clock by 1000 and compares it with endTime in seconds; for example,
        // endTime 1000 and a service time of 900500 give 1000 - 900 = 100 seconds left.
        val time = giftRaffleEntranceEntity.endTime - ServiceTimeManager.getServiceTime() / 1000
        if (time > 0) {
            CountDownTimerManager.getInstance().start(1, time, object : CountDownCallback {
                override fun onTick(millisUntilFinished: Long) {
                    // The tick value is handled as whole seconds remaining: 125 gives minute 2 and
                    // second 5, which displays as "02:05".
                    val minute: Long = millisUntilFinished / 60 //取整
                    val second: Long = millisUntilFinished % 60 //取余
                    mTvCountDown.text = formatTime.format(minute) + ":" + formatTime.format(second)
                }

                override fun finish() {
                    RedPacketManager.getInstance().endGiftRaffle()
                }
            })
        } else {
            RedPacketManager.getInstance().endGiftRaffle()
        }
    }

    fun init() {
        // Passing this as the root attaches the layout's children directly into this
        // ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_pendant_gift_raffle, this)

        mImgHead = view.findViewById(R.id.pendant_head)
        mTvCountDown = view.findViewById(R.id.tv_time)

        RedPacketManager.getInstance().addGiftRaffleListener(this@Pendant4GiftRaffleView)

        setOnClickListener {
            // Re-reads the raffle at click time, so a click after the raffle has ended does
            // nothing.
            if (RedPacketManager.getInstance().giftRaffle != null) {
                val fragment = ParticipateGiftRaffleDialogFragment.newInstance(RedPacketManager.getInstance().giftRaffle)
                fragment.show(fragmentManager!!, fragment.getFragmentTag())
            }
        }
    }

    fun setFragmentManager(manager: FragmentManager) {
        this.fragmentManager = manager
    }

    /**
     * Finds the dialog by the class name used as its tag and dismisses it only while it is
     * showing; allowing state loss lets the dismissal run even after the host has saved its state.
     */
    override fun overGiftRaffle() {
        (fragmentManager!!.findFragmentByTag(ParticipateGiftRaffleDialogFragment::class.java.getName()) as ParticipateGiftRaffleDialogFragment?)?.let {
            if (it.isShowing) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The passed entity is not used for display; refreshData reloads everything from
     * RedPacketManager.
     */
    override fun receiveGiftRaffle(giftRaffleEntranceEntity: GiftRaffleEntranceEntity?) {
        val type = giftRaffleEntranceEntity?.from
        refreshData()
    }
}
