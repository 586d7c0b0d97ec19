/*
 * Lets the user set up a gift raffle in a room: pick a prize from the list loaded from the server,
 * a joining gift, and a host, then send it. On view creation the fragment reads the room id and
 * the current compere's id, then asks the server for the prepare data and the balance; both
 * replies fill fields asynchronously. The joining gift arrives via a broadcast from the config
 * dialog, which is registered for the whole fragment lifetime. Every change to the prize, the
 * joining gift or the host goes through updateSendButton, which enables Send only when the prize
 * is worth at least as much as the joining gift.
 */
package com.evmebex.android.redpacket.fragment.giftraffle

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.user.UserSession
import app.core.net.observer.LoadingObserver
import app.core.service.AppManager2
import app.common.service.redpacket.api.GiftRaffleApi
import common.support.pay.api.BalanceApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evmebex.android.chatroom.bean.GiftRaffleBean
import com.evmebex.android.chatroom.entity.BalanceEntity
import com.evmebex.android.chatroom.entity.GiftRafflePrepareEntity
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.redpacket.R
import com.evmebex.android.redpacket.adapter.giftraffle.GiftRaffleHostAdapter
import com.evmebex.android.redpacket.fragment.v2.RedPacketExplainFragment

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

/**
 * Shows configured gift prizes, and sends a gift-raffle when the user presses Send.
 */
class GiftRaffleFragment : BasicFragment() {

    private var sendView: TextView? = null
    private var giftNameView: TextView? = null
    /**
     * Built on first use with no locking, so it must only be touched from the UI thread, as all
     * callers here are.
     */
    private val hostAdapter: GiftRaffleHostAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GiftRaffleHostAdapter(R.layout.item_gift_raffle)
    }
    /**
     * Compere id captured when the view is created; the Send handler compares it with the live
     * compere to detect a change of host.
     */
    private var userId: String? = null
    private var roomId: Long = 0L
    private var prepareEntity: GiftRafflePrepareEntity? = null
    /**
     * 0 means the compere is the host, 1 means the current user, and -1 means no host is chosen,
     * which keeps Send disabled.
     */
    private var selectedHostType = 0
    private var rewardGift: GiftRaffleBean? = null
    private var joinGift: GiftRaffleBean? = null

    private var balance: BalanceEntity? = null
    companion object {
        /**
         * The id is stored under the same key that onViewCreated reads back; without arguments
         * roomId stays 0.
         */
        fun newInstance(roomId: Long): GiftRaffleFragment {
            val fragment = GiftRaffleFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", roomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getResourceId(): Int = R.layout.fragment_prepare_gift_raffle

    override fun getFragmentTag(): String = GiftRaffleFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so a joining-gift choice still arrives while
        // the view is being rebuilt.
        BroadcastCenter.getInstance().registerReceiver(giftConfigReceiver, "gift_raffle_config")
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastCenter.getInstance().unregisterReceiver(giftConfigReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = AppManager2.getInstance().getCompere()?.getUserId()
        arguments?.let {
            roomId = it.getLong("roomId")
        }
        initViews()
        // The list is filled only if the reply body is non-null; a failure is only logged, so the
        // prize list stays empty.
        GiftRaffleApi.getInstance().getGiftRafflePrepare(roomId, LoadingObserver(null, { e ->
            e?.let {
                prepareEntity = it
                refreshRaffleList()
            }
        }, { e ->
            LogUtils.e("devuser", "礼物抽奖信息获取失败")
        }))
        // The balance is loaded in parallel; until it arrives, checkBalanceEnough refuses to send
        // and shows a toast.
        BalanceApi.getInstance().loadBalance(LoadingObserver(null, { e -> balance = e }))
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        sendView = findViewById(R.id.tv_send)
        giftNameView = findViewById(R.id.tv_gift_name)
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        val tvCompereName: TextView? = findViewById(R.id.tv_compere_name)
        val imgCheckboxMe: ImageView? = findViewById(R.id.img_checkbox_me)
        val imgCheckboxCompere: ImageView? = findViewById(R.id.img_checkbox_compere)
        tvCompereName?.run {
            text = AppManager2.getInstance().getCompere()?.getUserEntity()?.nickName
        }
        // Matches the initial selectedHostType of 0, so the compere starts as the chosen host.
        imgCheckboxCompere?.run { isSelected = true }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.run {
            this.layoutManager = layoutManager
        }

        // Index shared by item clicks and the two arrow buttons, so the arrows scroll on from the
        // last tapped prize.
        val firstVisiblePosition = Ref.IntRef()
        hostAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (adapter is GiftRaffleHostAdapter) {
                val raffleList = prepareEntity?.raffleList
                if (!raffleList.isNullOrEmpty()) {
                    firstVisiblePosition.element = position
                    val candidate = raffleList[position]
                    // The prize total is value times count; for example a value of 20 with 3
                    // pieces gives 60.
                    val prizeTotalText = candidate.giftValue * candidate.giftNumber
                    findViewById<TextView?>(R.id.tv_raffle_value)?.text = "共${prizeTotalText}狗粮"
                    joinGift?.run {
                        // With a joining gift of value 25 and count 2 (total 50), a prize total of
                        // 60 is accepted; 40 would be rejected and the old selection kept.
                        if (prizeTotalText < giftValue * giftNumber) {
                            ToastUtil.s("奖励价值需要大于参与礼物价值哦")
                        } else {
                            rewardGift = candidate
                            adapter.setSelectedPosition(position)
                        }
                    } ?: run {
                        rewardGift = candidate
                        adapter.setSelectedPosition(position)
                    }
                    updateSendButton()
                }
            }
        }
        recyclerView?.adapter = hostAdapter

        findViewById<ImageView?>(R.id.img_advance)?.run {
            setOnClickListener {
                val raffleList = prepareEntity?.raffleList
                if (raffleList.isNullOrEmpty()) return@setOnClickListener
                // Steps one item back and stops at 0, so repeated taps at the start stay on the
                // first prize.
                if (--firstVisiblePosition.element < 0) {
                    firstVisiblePosition.element = 0
                }
                recyclerView?.smoothScrollToPosition(firstVisiblePosition.element)
            }
        }

        findViewById<ImageView?>(R.id.img_back)?.run {
            setOnClickListener {
                val raffleList = prepareEntity?.raffleList
                if (raffleList.isNullOrEmpty()) return@setOnClickListener
                // Steps one item forward and stops at the last index; with 4 prizes, a tap at
                // index 3 stays at 3.
                if (++firstVisiblePosition.element >= raffleList.size) {
                    firstVisiblePosition.element = raffleList.size - 1
                }
                recyclerView?.smoothScrollToPosition(firstVisiblePosition.element)
            }
        }
        findViewById<TextView?>(R.id.tv_explain)?.run {
            setOnClickListener {
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    RedPacketExplainFragment.newInstance(prepareEntity?.description, 2)?.let {
                        it.show(childFragmentManager, RedPacketExplainFragment::class.java.name)
                    }
                }
            }
        }

        giftNameView?.run {

            setOnClickListener {
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    // The dialog gets the available gifts and the current joining gift; its result
                    // comes back through giftConfigReceiver.
                    GiftRaffleConfigDialogFragment.newInstance(prepareEntity?.giftList, joinGift).run {
                        this.show(this@GiftRaffleFragment.childFragmentManager, this.fragmentTag)
                    }
                }
            }
        }


        findViewById<LinearLayout?>(R.id.linear_compere)?.setOnClickListener {
            selectedHostType = 0
            imgCheckboxCompere?.isSelected = true
            imgCheckboxMe?.isSelected = false
            updateSendButton()
        }
        findViewById<LinearLayout?>(R.id.linear_me)?.setOnClickListener {
            selectedHostType = 1
            imgCheckboxCompere?.isSelected = false
            imgCheckboxMe?.isSelected = true
            updateSendButton()
        }
        sendView?.run {
            setOnClickListener {
                // Sending stops here if the balance or prize is unknown, or if the balance cannot
                // cover the prize.
                if (!checkBalanceEnough()) {
                    return@setOnClickListener
                }
                val hostUserId = if (selectedHostType == 0) {
                    val selfUserId = AppManager2.getInstance().getCompere()?.getUserId()
                    // The compere path sends only when a compere is on the mic and matches the id
                    // captured at view creation.
                    if (selfUserId != null && (userId == null || userId == selfUserId)) {
                        // The compere is still the one shown when the page opened
                        if (userId != null && userId == selfUserId) {
                            userId!!.toLong()
                        } else {
                            ToastUtil.s("发起礼物抽奖失败")
                            return@setOnClickListener
                        }
                    } else {
                        // The selected compere has left the mic: reset the host selection
                        ToastUtil.s("你选择的主持已经下麦，请重新选择")
                        // Clearing the host choice disables Send until the user picks a host
                        // again; the compere name is refreshed to whoever is now on the mic.
                        selectedHostType = -1
                        imgCheckboxCompere?.isSelected = false
                        imgCheckboxMe?.isSelected = false
                        tvCompereName?.text = AppManager2.getInstance().getCompere()?.getUserEntity()?.nickName
                        updateSendButton()
                        return@setOnClickListener
                    }
                } else {
                    UserSession.getCurrentUserId()
                }
                // A missing prize or joining gift is sent as config id 0.
                GiftRaffleApi.getInstance().createGiftRaffle(roomId, rewardGift?.configId ?: 0L,
                        joinGift?.configId ?: 0L, hostUserId,
                        LoadingObserver(null, {
                            // On success other screens are told through the red_packet_create
                            // broadcast.
                            BroadcastCenter.getInstance().action("red_packet_create").broadcast()
                        }, { e ->
                            LogUtils.e("devuser", "发送礼物抽奖失败")
                            ToastUtil.s(e.errorMsg)
                        })
                )
            }
        }
    }

    private fun refreshRaffleList() {
        prepareEntity?.raffleList?.let { raffleList ->
            if (raffleList.isNotEmpty()) {
                // An empty list leaves the adapter's existing data unchanged.
                hostAdapter.setNewData(prepareEntity!!.raffleList)
            }
        }
    }

    private fun checkBalanceEnough(): Boolean {
        if (balance != null && rewardGift != null) {
            // Spendable balance is gou_liang_num minus nobility_gl_num, floored at 0; for example
            // 500 minus 600 gives 0.
            val realBalance = (balance!!.gou_liang_num - balance!!.nobility_gl_num).let {
                if (it < 0) 0L else it
            }
            // With a spendable balance of 40 and a prize of value 10 times 5 (total 50), the check
            // fails and the recharge screen opens.
            val enough = realBalance >= rewardGift!!.giftValue * rewardGift!!.giftNumber
            if (!enough) {
                AppManager2.getInstance().getRechargeHandler()?.showRecharge(context, balance?.gou_liang_num ?: 0L, 0L, 2, "礼物抽奖")
            }
            return enough
        }
        ToastUtil.s("账户余额信息或者中奖礼物信息获取失败")
        return false
    }

    private val giftConfigReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (intent.action) {
                    "gift_raffle_config" -> {
                        // The chosen gift replaces any earlier one before it is checked against
                        // the prize.
                        joinGift = intent.getParcelableExtra("obj")
                        val joinValue: Long = joinGift!!.giftValue * joinGift!!.giftNumber
                        rewardGift?.let {
                            // For example a prize total of 100 against a joining total of 120
                            // clears the joining gift and restores the empty-choice look.
                            if (it.giftValue * it.giftNumber < joinValue) {
                                giftNameView?.setBackgroundResource(R.drawable.bg_select_join_gift)
                                giftNameView?.setTextColor(Color.parseColor("#AAACB3"))
                                giftNameView?.text = "选择参与礼物"
                                joinGift = null
                                ToastUtil.s("参与礼物价值需要小于等于奖励价值哦")
                            } else {
                                giftNameView?.background = null
                                giftNameView?.setTextColor(Color.WHITE)
                                giftNameView?.text = "${joinGift?.giftName}x${joinGift?.giftNumber}"
                            }
                        } ?: run {
                            // With no prize chosen yet, the joining gift is accepted as is; the
                            // value check then happens when a prize is tapped.
                            giftNameView?.background = null
                            giftNameView?.setTextColor(Color.WHITE)
                            giftNameView?.text = "${joinGift?.giftName}x${joinGift?.giftNumber}"
                        }
                        updateSendButton()
                    }
                }
            }
        }
    }

    private fun updateSendButton() {
        sendView?.run {
            // First pass: Send needs a prize, a joining gift and a host.
            isEnabled = joinGift != null && rewardGift != null && selectedHostType != -1
        }
        if (rewardGift != null && joinGift != null && selectedHostType != -1) {
            sendView?.run {
                // Second pass, run only when all three are set: the prize total must be at least
                // the joining total; equal totals are allowed.
                isEnabled = rewardGift!!.giftValue * rewardGift!!.giftNumber >= joinGift!!.giftValue * joinGift!!.giftNumber
            }
        }
    }
}
