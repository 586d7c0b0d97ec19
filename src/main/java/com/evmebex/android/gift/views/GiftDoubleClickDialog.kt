/*
 * Shows a small, non-dimmed, non-modal dialog at the bottom right for repeat-sending a gift: each
 * tap on its button sends again, while a countdown ring and a combo counter show the current
 * combo. The arguments Bundle carries every send parameter, and onClick reads it on each tap.
 * Packet gifts first lower the count cached in HitGiftHelper, then the send goes through the
 * sender from GiftPanelStateManager. Each combo update restarts the countdown. When the ring's
 * listener reports the end, onFinished hides the views, resets HitGiftHelper and dismisses the
 * dialog.
 */
package com.evmebex.android.gift.views

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evmebex.android.effect.ComboNumView
import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.R
import com.evmebex.android.gift.utils.HitGiftHelper
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean
import com.evmebex.widgets.progress.RoundProgressBar
import lib.common.gift.panel.state.GiftPanelStateManager
import app.base.send.GiftSendPrecheck
import java.util.concurrent.TimeUnit

/**
 * The three view fields stay null until onCreateView binds them, so every method that uses them
 * checks for null first.
 */
class GiftDoubleClickDialog : DialogFragment(), View.OnClickListener, RoundProgressBar.CountDownListener {
    private var sendButton: Button? = null
    private var progressBar: RoundProgressBar? = null
    private var comboNumView: ComboNumView? = null
    /**
     * Cleared in onStarted and after teardown; while true, onFinished tears down whatever flag the
     * progress bar passes.
     */
    private var finishRequested = false

    fun showGiftCombo(receiveGiftBean: ChatRoomReceiveGiftBean?) {
        // Before onCreateView has run there is nothing to show, so the call is silently dropped.
        if (sendButton == null || progressBar == null) {
            return
        }
        sendButton!!.visibility = View.VISIBLE
        // Interrupting first means a new combo restarts the countdown instead of leaving the
        // earlier one running.
        progressBar!!.interruptTimeDown()
        progressBar!!.visibility = View.VISIBLE
        progressBar!!.startTimerDown(TimeUnit.SECONDS, 0, 5, 0) //连击效果显示

        //显示连接
        if (comboNumView != null) {
            comboNumView!!.visibility = View.VISIBLE
            comboNumView!!.onHiddenChanged(false)
            // receiveGiftBean can be null here, as on the first call from onViewCreated.
            val smallGiftBean = comboNumView!!.addSmallGiftBean(receiveGiftBean)
            comboNumView!!.showSmallGift(smallGiftBean)
        }
    }

    fun stopCountDown() {
        if (progressBar != null) {
            progressBar!!.interruptTimeDown()
        }
    }

    /**
     * videoCombo is only logged; the display comes from the bean alone.
     */
    fun onComboUpdate(receiveGiftBean: ChatRoomReceiveGiftBean?, videoCombo: Int) {
        LogUtils.e("onGiftComboUpdate combo is $videoCombo")
        showGiftCombo(receiveGiftBean)
    }

    /**
     * Builds a local bean from the arguments and the hit count HitGiftHelper holds for the
     * selected users, then only displays it; nothing is sent, and false is returned on every path.
     */
    fun sendPreviewGift(isPreview: Boolean): Boolean{
        try {
            val allSeatSelectedUserIds = arguments?.getLongArray("allSelectedUserIds")
            // Bundle.getLong returns 0 for a missing key, so selectedGiftId is null only when
            // there are no arguments at all.
            val selectedGiftId = arguments?.getLong("selectedGiftId")
            val hitCount = selectedGiftId?.let {
                HitGiftHelper.getInstance().getHitCount(allSeatSelectedUserIds, it)
            }
            val stateBean = ChatRoomReceiveGiftBean()
            selectedGiftId?.let {
                stateBean.gift_id = it
            }
            stateBean.gift_num = hitCount.toString()
            stateBean.combo = ValueOf.toInt(hitCount)
            showGiftCombo(stateBean)
        }catch (e: Exception){
        }
        return false
    }
    fun updateArguments(arguments: Bundle){
        try {
            // Copying into a fresh Bundle drops every earlier key and keeps later edits to the
            // caller's Bundle out of this fragment; setArguments throws once the fragment's state
            // is saved, hence the catch.
            val bundle = Bundle()
            bundle.putAll(arguments)
            this.arguments = bundle
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val dialog = dialog
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        // Cancel-on-outside-touch is set on the dialog before super runs; the window styling below
        // follows it.
        super.onActivityCreated(savedInstanceState)
        window?.setWindowAnimations(R.style.dialogFragmentAnim)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(),android.R.color.transparent))
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val layoutParams = window?.attributes

        layoutParams?.dimAmount = 0f
        layoutParams?.gravity = Gravity.BOTTOM or Gravity.RIGHT
        layoutParams?.width = DensityUtil.dip2px(160f)
        try {
            // Assigning flags replaces all existing window flags; FLAG_NOT_TOUCH_MODAL lets
            // touches outside this 160dp window reach the screen behind it.
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The edited attributes only take effect once they are assigned back to the window.
        window?.attributes = layoutParams
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.consistent2_send_gift_btn) { // 点击一次，发送一次
            // Without send parameters a tap cannot send, so the dialog closes instead.
            if (arguments == null || requireArguments().isEmpty) {
                dismissAllowingStateLoss()
                return
            }
            GiftSendPrecheck.check()
            val isPg = arguments?.getBoolean("isPacket")
            val allSeatSelectedUserIds = arguments?.getLongArray("allSelectedUserIds")
            val selectedGiftId = arguments?.getLong("selectedGiftId")
            val sendGiftNumber = arguments?.getInt("sendGiftNumber")
            val isAllSeat = arguments?.getBoolean("isAllSeatSelected")
            val behavior = arguments?.getLong("behavior")
            val subscript = arguments?.getString("subscript")

            if (isPg == true) {
                val pgLinkId = arguments?.getLong("packetLinkId")
                val isSendAllPg  = arguments?.getBoolean("allin")
                val giftEntity: GiftEntity? =
                    HitGiftHelper.getInstance().giftEntity
                //判断是否为背包礼物并且礼物数量大于0   才可赠送
                if (giftEntity != null) {
                    // 背包数量
                    val packageCount: Int = giftEntity.pg_use_num - sendGiftNumber!!
                    if (packageCount < 0) {
                        ToastUtil.s(ResUtil.getString(R.string.gift_view_gift_number_insufficient))
                        return
                    }
                    giftEntity.pg_use_num = packageCount
                    HitGiftHelper.getInstance().setGiftEntity(giftEntity)
                }

                // If HitGiftHelper holds no entity, the packet gift is sent without the local
                // count check.
                GiftPanelStateManager.getInstance().getGiftSender().sendPacketGift(allSeatSelectedUserIds,pgLinkId,selectedGiftId,sendGiftNumber,isAllSeat,isSendAllPg,behavior,subscript)
            }else{
                // The Gtype value is passed only on the non-packet path.
                val giftType: Int? = arguments?.getInt("Gtype")
                GiftPanelStateManager.getInstance().getGiftSender().sendGift(allSeatSelectedUserIds,selectedGiftId,sendGiftNumber,isAllSeat,behavior,subscript,giftType)
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.gift_double_click_view, container, true)
        comboNumView = view.findViewById(R.id.combo2_num_view)
        progressBar = view.findViewById(R.id.consistent2_send_gift_progress_bar)
        progressBar?.run {
            // Registering here routes the bar's onStarted, onTip and onFinished calls to this
            // dialog.
            setCountDownListener(this@GiftDoubleClickDialog)
        }
        sendButton = view.findViewById(R.id.consistent2_send_gift_btn)
        sendButton?.setOnClickListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so the bar no longer reports to a dialog whose views are gone.
        stopCountDown()
    }

    override fun onTip(curProgress: Float, _totalTime: Long, progress: Long) {}
    override fun onFinished(finished: Boolean) {
        // Teardown runs when the bar reports finished as false or when finishRequested is set;
        // otherwise the call only logs.
        LogUtils.e("onTip=============", finished)
        if (!finished || finishRequested) {
            LogUtils.e("TAG", "should finish progress")
            comboNumView?.run{
                visibility = View.GONE
                destroy()
            }
            progressBar!!.visibility = View.GONE
            sendButton!!.visibility = View.GONE
            finishRequested = false

            // Resetting the shared helper and dismissing happen only while the fragment is still
            // attached.
            if (isAdded) {
                HitGiftHelper.getInstance().reset()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStarted() {
        finishRequested = false

        LogUtils.e("onStarted=============")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the combo views and starts the first countdown as soon as the view exists, with no
        // bean and a combo of 0.
        onComboUpdate(null, 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(params: Bundle): GiftDoubleClickDialog {
            // Params are copied, so the caller may reuse or change its Bundle afterwards.
            val dialog = GiftDoubleClickDialog()
            val bundle = Bundle()
            bundle.putAll(params)
            dialog.arguments = bundle
            return dialog
        }
    }
}
