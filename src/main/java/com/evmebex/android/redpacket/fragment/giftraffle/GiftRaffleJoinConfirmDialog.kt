/*
 * Shows a bottom-anchored sheet that confirms joining a gift raffle, using an entrance entity
 * passed in the arguments under "obj". Once the view exists it reads that entity back, shows the
 * total cost, and on the join tap sends a join request for the current user and the entity's id. A
 * result with a non-negative userBalance closes the sheet and broadcasts "gift_raffle_join", which
 * ParticipateGiftRaffleDialogFragment listens for. A negative balance opens the wallet's recharge
 * dialog instead, and request errors show as a toast.
 */
package com.evmebex.android.redpacket.fragment.giftraffle

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evmebex.android.chatroom.entity.GiftRaffleDetailEntity
import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.redpacket.R
import core.base.chatroom.raffle.api.GiftRaffleApiMgr
import app.core.net.observer.LoadingObserver
import app.core.service.AppManager2

class GiftRaffleJoinConfirmDialog : BasicDialogFragment() {

    companion object {
        /**
         * The entity may be null and is stored as a parcelable under "obj", the same key
         * onViewCreated reads it back from.
         */
        fun newInstance(entity: GiftRaffleEntranceEntity?): GiftRaffleJoinConfirmDialog {
            return GiftRaffleJoinConfirmDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putParcelable("obj", entity)
                }
            }
        }
    }

    /**
     * Set from the arguments in onViewCreated. While null, the description is left unchanged and
     * join taps do nothing.
     */
    private var entranceEntity: GiftRaffleEntranceEntity? = null

    /**
     * Runs from onStart, after the dialog window exists. It sizes the window to the full display
     * width and a fixed 187dp height converted to pixels, pins it to the bottom, and lets outside
     * touches or back dismiss it.
     */
    fun initDialogStyle() {
        val dialog: Dialog = getDialog() ?: return
        val window: Window? = dialog.window
        val dm = DisplayMetrics()
        requireActivity().getWindowManager().getDefaultDisplay()
            .getMetrics(dm)
        window!!.run {
            setLayout(dm.widthPixels, DensityUtil.dip2px(187f))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialogFragmentAnim)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

    override fun getFragmentTag(): String {
        return GiftRaffleJoinConfirmDialog::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_gift_raffle_join_confrim
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog!!.window!!
        // A transparent window background lets only the inflated layout show around the sheet.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mDescriptionTextView: TextView? = findViewById(R.id.tv_description)
        val mCancelTextView: TextView? = findViewById(R.id.tv_cancel)
        val mJoinTextView: TextView? = findViewById(R.id.tv_join)

        arguments?.let {
            entranceEntity = it.getParcelable("obj")
        }

        entranceEntity?.let {
            // The total cost is the per-entry value times the entry count, so participateValue 10
            // and participateNum 3 show 30.
            val price = it.participateValue * it.participateNum
            mDescriptionTextView?.text = "是否要消耗 ${price} 狗粮参与抽奖"
        }

        mCancelTextView?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Each tap sends a new join request, and the sheet stays open until a result arrives.
        mJoinTextView?.setOnClickListener {
            entranceEntity?.let {
                val userId = AppManager2.getInstance().getAccountService()?.getUserId()
                GiftRaffleApiMgr.of().joinGiftRaffle(
                    userId!!,
                    it.id,
                    LoadingObserver(
                        null,
                        onSuccess = {
                            handleJoinResult(it)
                        },
                        onError = {
                            showJoinError(it)
                        }
                    )
                )
            }
        }

    }

    /**
     * A null result is ignored and the sheet stays open. A balance of zero or more closes the
     * sheet and broadcasts the whole detail entity under "obj". A negative balance keeps the sheet
     * open and passes that balance to the recharge dialog.
     */
    private fun handleJoinResult(it: GiftRaffleDetailEntity?) {
        if (it != null) {
            if (it.userBalance >= 0L) {
                dismissAllowingStateLoss()
                BroadcastCenter.getInstance()
                    .action("gift_raffle_join")
                    .intent(Intent().also { intent -> intent.putExtra("obj", it) })
                    .broadcast()
            } else {
                AppManager2.getInstance().getWalletService()
                    ?.showRechargeDialog(
                        context,
                        0L,
                        it.userBalance,
                        2,
                        "礼物抽奖"
                    )
            }
        }
    }

    /**
     * A toast appears only when the exception carries a non-empty message; otherwise the failure
     * is silent.
     */
    private fun showJoinError(it: ApiException?) {
        if (it != null && !it.getErrorMsg().isNullOrEmpty()) {
            ToastUtil.s(it.getErrorMsg())
        }
    }

}
