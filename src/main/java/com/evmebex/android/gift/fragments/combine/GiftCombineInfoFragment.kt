/*
 * Shows gift-combining progress (the synthesis guarantee and the level) from the entity cached in
 * GiftCombineState, and lets the user add a guarantee boost, pick backpack gifts and submit a
 * combine. A receiver is registered in onCreateView and released in onDestroy. It refreshes the
 * submit area when a packet is confirmed. When a result comes out, it clears the boost and reloads
 * info from GiftCombineService, which saves a new entity and rebinds the views. Entity values are
 * copied into fields so the click handlers can do their arithmetic without reading the state
 * again. Submitting does not call a service here: it broadcasts "gift_combine_result_in" with a
 * GiftCombineRequestData.
 */
package com.evmebex.android.gift.fragments.combine

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evmebex.android.gift.R
import com.evmebex.android.gift.bean.combine.GiftCombineRequestData
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.widgets.chatroom.GiftCombineProgressBar
import app.module.gift.combine.api.GiftRepository
import app.module.gift.combine.api.GiftCombineService
import app.module.gift.combine.state.GiftCombineState
import app.module.gift.combine.dialog.GuaranteeConfirmDialog
import app.core.net.observer.LoadingObserver

/**
 * selectedCount holds only the guarantee points added for the coming combine and is zeroed after
 * each result, while currentSynthesis and totalSynthesis come from the entity.
 */
class GiftCombineInfoFragment: BasicFragment() {

    // 合成保底总值
    private var totalSynthesis = 0
    // 当前合成保底值
    private var currentSynthesis = 0
    // 本次加入的强化保底值
    private var selectedCount = 0
    // 每次强化增加的保底值
    private var additionalGuarantee = 0
    // 已使用强化保底次数
    private var usedTimesGuarantee = 0
    // 强化保底文案
    private var guaranteeText: TextView? = null
    // 强化保底次数 (已使用/总数)
    private var remainingGuaranteeText:TextView? = null
    // 合成保底进度 (当前/总值)
    private var rateText: TextView? = null
    // 开始合成
    private var submitButton: TextView? = null
    // 选择礼包
    private var packetImage: ImageView? = null
    // 选择保底
    private var guaranteeImage: ImageView? = null
    // 进度条
    private var progressBar: GiftCombineProgressBar? = null

    override fun getResourceId(): Int = R.layout.fragment_gift_combine_info

    companion object {
        fun create(): GiftCombineInfoFragment {
            return GiftCombineInfoFragment()
        }

        /**
         * Same as create(): each call builds a new fragment, so this is not a shared instance.
         */
        fun getInstance(): GiftCombineInfoFragment = create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The receiver is live from view creation until onDestroy, not onDestroyView, so its
        // handlers touch views only through nullable fields and safe calls.
        BroadcastCenter.getInstance().registerReceiver(synthesisReceiver,
                "gift_combine_packet_confirm",
                "gift_combine_result_out")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastCenter.getInstance().unregisterReceiver(synthesisReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable casts keep a missing view as null, but a view of another type would throw
        // ClassCastException.
        rateText = findViewById(R.id.tvGuaranteeRate) as TextView?
        guaranteeText = findViewById(R.id.tvCurrentSynthesis) as TextView?
        remainingGuaranteeText = findViewById(R.id.tvRemainingGuarantee) as TextView?
        progressBar = findViewById(R.id.progressGuarantee) as GiftCombineProgressBar?

        guaranteeImage = findViewById(R.id.imgGuarantee) as ImageView?
        packetImage = findViewById(R.id.imgPacket) as ImageView?
        submitButton = findViewById(R.id.tvSubmit) as TextView?

        bindEntity()
        // bindEntity fills the copied fields first; if no entity is cached they stay 0, so a boost
        // click returns early because usedTimesGuarantee is 0.
        bindClickListeners()
    }

    /**
     * 监听合成相关的事件
     */
    private val synthesisReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // intent may be null, and any other action is ignored.
            when(intent?.action) {
                "gift_combine_packet_confirm" -> {
                    updateSubmitState()
                }
                "gift_combine_result_out" -> {
                    // resetSelection runs before the reload so that bindEntity, when the response
                    // arrives, draws the rate and progress with selectedCount at 0.
                    updateSubmitState()
                    resetSelection()
                    loadGiftCombineInfo()
                }
            }
        }

    }

    /**
     * 重置强化保底选择
     */
    private fun resetSelection() {
        // Only the selection flag and count are cleared; the boost text is rebound by bindEntity
        // after the reload.
        guaranteeImage?.isSelected = false
        selectedCount = 0
    }

    override fun getFragmentTag(): String? {
        return GiftCombineInfoFragment::class.java.name
    }

    /**
     * 更新合成状态
     */
    @SuppressLint("SetTextI18n")
    private fun updateSubmitState() {
        // tvNum and tvPrice are looked up on each call rather than kept in fields.
        val tvNum = findViewById(R.id.tvNum) as TextView?
        val tvPrice = findViewById(R.id.tvPrice) as TextView?
        val price = GiftCombineState.getSelectedPrice()
        val count = GiftCombineState.getSelectedCount()
        // Both values must be positive, e.g. count 3 with price 0 still shows the "choose gifts"
        // prompt and the inactive button style.
        if (price > 0 && count > 0) {
            tvNum?.text = "已选择${count}个"
            tvPrice?.text = "共计${price}狗粮"
            submitButton?.setBackgroundResource(R.drawable.bg_gift_combine_button_rule)
            submitButton?.setTextColor(Color.WHITE)
        } else {
            tvNum?.text = "选择背包礼物"
            tvPrice?.text = "进行合成"
            submitButton?.setBackgroundResource(R.drawable.bg_gift_combine_button_info)
            // The hex literal is an ARGB Long, and toInt() turns it into the color Int that
            // setTextColor expects.
            submitButton?.setTextColor(0xFFE4C7C2.toInt())
        }
    }

    /**
     * 绑定数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindEntity() {
        val entity = GiftCombineState.getEntity()
        // With no cached entity, neither the views nor the copied fields change.
        if (null != entity) {
            guaranteeText?.text = "加入强化保底 +${entity.additionalGuarantee}"
            remainingGuaranteeText?.text = "(${entity.usedTimesGuarantee}/${entity.totalTimesGuarantee})"
            // The shown rate includes the pending boost, e.g. current 40, selected 10 and init 100
            // give "(50/100)".
            rateText?.text = "(${entity.currentSynthesis + selectedCount}/${entity.initSynthesis})"

            // 合成等级设置
            val progressLevel = findViewById(R.id.progressLevel) as GiftCombineProgressBar?
            val tvLevel = findViewById(R.id.tvLevel) as TextView?
            tvLevel?.text = "等级Lv.${entity.level}"
            val tvLevelRate = findViewById(R.id.tvLevelRate) as TextView?
            tvLevelRate?.text = "(${entity.levelAlreadyExt}/${entity.levelExt})"
            progressLevel?.setMax(entity.levelExt)
            // The level bar is given 0 as the second value, whereas the guarantee bar below gets
            // selectedCount.
            progressLevel?.setAllProgress(entity.levelAlreadyExt, 0)

            // 合成保底进度
            progressBar?.setMax(entity.initSynthesis)
            progressBar?.setAllProgress(entity.currentSynthesis, selectedCount)
            totalSynthesis = entity.initSynthesis
            currentSynthesis = entity.currentSynthesis
            additionalGuarantee = entity.additionalGuarantee
            usedTimesGuarantee = entity.usedTimesGuarantee
            entity.totalTimesGuarantee

        }
    }

    /**
     * 更新有关进度条的布局
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgressViews() {
        // Same formula as in bindEntity, but built from the copied fields so it can run after a
        // toggle without the entity.
        rateText?.text = "(${currentSynthesis + selectedCount}/${totalSynthesis})"

        progressBar?.setAllProgress(currentSynthesis, selectedCount)

        // Reads isSelected, so callers must set the selection flag before calling this.
        if (guaranteeImage?.isSelected == true) {
            guaranteeText?.text = "已强化，增加${additionalGuarantee}点合成保底"
        } else {
            guaranteeText?.text = "加入强化保底 +${additionalGuarantee}"
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // 合成规则
        val ivRule = findViewById(R.id.imgRule) as ImageView?
        ivRule?.setOnClickListener {
            BroadcastCenter.getInstance()
                    .action("gift_combine_rule_in")
                    .broadcast()
        }

        // 加入强化保底
        guaranteeImage?.setOnClickListener {
            // The boost cannot be toggled while usedTimesGuarantee is 0, which includes when no
            // entity has been bound.
            if (usedTimesGuarantee == 0) {
                return@setOnClickListener
            }
            if (guaranteeImage!!.isSelected) {
                // 点击已选中的，表示要取消
                guaranteeImage!!.isSelected = false
                // Deselecting subtracts one boost and clamps at 0, because a capped selection (see
                // the dialog path) may be smaller than additionalGuarantee.
                selectedCount -= additionalGuarantee
                if (selectedCount < 0) { selectedCount = 0 }
                updateProgressViews()
            } else {
                // If the boost would overshoot the total, the user confirms first, e.g. total 100,
                // current 95 and boost 10 give selectedCount 5 on confirm; otherwise, e.g. current
                // 80, selectedCount rises by the full 10.
                if (currentSynthesis + additionalGuarantee > totalSynthesis) {
                    val entity = GiftCombineState.getEntity()
                    // The dialog shows only when both a context and a cached entity exist;
                    // otherwise the click does nothing.
                    context?.let { cxt ->
                        entity?.let {
                            val confirmDialog = GuaranteeConfirmDialog(cxt, R.style.MyDialog)
                            confirmDialog.setInitSynthesis(it.initSynthesis)
                            confirmDialog.setOnConfirmListener(object: GuaranteeConfirmDialog.OnConfirmListener {
                                override fun onClick() {
                                    // Fills the guarantee exactly to the total, using the field
                                    // values at confirm time.
                                    selectedCount = totalSynthesis - currentSynthesis
                                    guaranteeImage!!.isSelected = true
                                    updateProgressViews()
                                }
                            })
                            confirmDialog.show()
                        }
                    }
                } else {
                    guaranteeImage!!.isSelected = true
                    selectedCount += additionalGuarantee
                    updateProgressViews()
                }
            }
        }

        // 礼包
        packetImage?.setOnClickListener {
            // Clicks within 1000 ms of the last one are dropped, which limits duplicate list
            // requests.
            if (DoubleClickCheck.isFastDoubleClick(1000)) return@setOnClickListener
            // Only packets with a positive gou_liang are stored in GiftCombineState for the packet
            // dialog to use.
            GiftRepository.getInstance().requestPacketList(99, ValueOf.toString(1), ValueOf.toString(GiftCombineState.getSelectedId()), LoadingObserver(null, {
                it?.let { entities ->
                    val results = entities.filter { entity -> entity.gou_liang > 0 }
                    GiftCombineState.setPacketList(results.toList())

                    // The response may arrive after the fragment is detached, so isAdded guards
                    // childFragmentManager, and the tag lookup stops a second dialog from
                    // stacking.
                    if (isAdded && childFragmentManager.findFragmentByTag(GiftCombinePacketFragment::class.java.name) == null) {
                        val dialog = GiftCombinePacketFragment.create()
                        dialog.show(childFragmentManager, dialog.fragmentTag)
                    }
                }
            }, {
                // On failure the error is only logged, and no dialog or toast is shown.
                LogUtils.e("busy", "背包礼物获取失败")
            }))
        }

        // 提交/结果
        submitButton?.setOnClickListener {
            val list = GiftCombineState.getSelectedList()
            // With nothing selected, a toast is shown and the packet button is highlighted for
            // 1500 ms to point the user at it.
            if (list.isNullOrEmpty()) {
                ToastUtil.s("点击这里加入背包礼物")
                packetImage?.setImageResource(R.drawable.button_gift_combine_packet_highlight)
                UIHandler.create().postDelayed({
                    packetImage?.setImageResource(R.drawable.button_gift_combine_packet)
                }, 1500)
            } else {
                // The first field is 1 when the boost is selected, else 0; getSelectedId() must be
                // non-null here or !! throws.
                val requestData = GiftCombineRequestData(
                        if (guaranteeImage!!.isSelected) 1 else 0,
                        GiftCombineState.getSelectedId()!!,
                        list)
                val intent = Intent()
                intent.putExtra("obj", requestData)
                // The combine itself is left to whoever receives this broadcast; the outcome comes
                // back through the "gift_combine_result_out" action handled above.
                BroadcastCenter.getInstance()
                        .intent(intent)
                        .action("gift_combine_result_in")
                        .broadcast()
            }
        }
    }

    /**
     * 请求合成信息
     */
    fun loadGiftCombineInfo() {
        // A successful non-null response replaces the cached entity and then rebinds; a null
        // response changes nothing.
        GiftCombineService.requestCombineInfo(LoadingObserver(null, {
            if (it != null) {
                GiftCombineState.saveEntity(it)
                bindEntity()
            }
        }, { showStartError(it) }))
    }

    /**
     * The exception is not inspected, and every failure shows the same toast.
     */
    private fun showStartError(e: ApiException) {
        ToastUtil.s("启动礼物合成失败")
    }
}
