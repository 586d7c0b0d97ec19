/*
 * Shows the outcome of a gift raffle in a full-screen, transparent dialog by handing the result
 * entity from its arguments to a GiftRaffleOpenView, which renders it. The dialog is also that
 * view's action listener. Close just dismisses, while the backpack action broadcasts
 * "action_send_gift_dialog" with tab and source extras and then dismisses, so another screen can
 * open the gift panel on the backpack tab.
 */
package com.evmebex.android.redpacket.fragment.giftraffle

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.redpacket.R
import com.evmebex.android.redpacket.view.giftraffle.GiftRaffleOpenView

class GiftRaffleResultDialog : BasicDialogFragment(), GiftRaffleOpenView.OnActionListener {

    companion object {
        @JvmStatic
        fun newInstance(entity: GiftRaffleResultEntity?): GiftRaffleResultDialog {
            return GiftRaffleResultDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putParcelable("obj", entity)
                }
            }
        }
    }

    /**
     * Read from the arguments in onViewCreated. It may be null and is passed to the open view
     * unchanged.
     */
    private var resultEntity: GiftRaffleResultEntity? = null

    /**
     * Runs from onStart and sets only the animation and dismiss behaviour. Unlike the join sheet,
     * it leaves the window size to the full-screen theme and the layout.
     */
    fun initDialogStyle() {
        val dialog: Dialog = getDialog() ?: return
        val window: Window? = dialog.window
        window!!.run {
            setWindowAnimations(R.style.redPacketDialogFragmentAnim)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

    override fun getFragmentTag(): String {
        return GiftRaffleResultDialog::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_gift_raffle_result_layout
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
        window.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openView: GiftRaffleOpenView? = findViewById(R.id.tv_raffle_gift)

        arguments?.let {
            resultEntity = it.getParcelable("obj")
        }

        // Registering this dialog routes the view's onClose and onBackpackClick calls to the
        // methods below.
        openView?.setListener(this)
        openView?.showRaffleResult(resultEntity)
    }

    override fun onClose() {
        dismissAllowingStateLoss()
    }

    override fun onBackpackClick() {
        //跳到礼物背包
        val tab = "背包"
        val source = "礼物抽奖"
        // The broadcast is sent before dismissing, and the tab and source extras travel with the
        // action to whichever receiver opens the gift dialog.
        BroadcastCenter.getInstance().action("action_send_gift_dialog").put("tab", tab).put("source", source).broadcast()
        dismissAllowingStateLoss()
    }

}
