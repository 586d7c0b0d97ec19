/*
 * Shows a number-entry window for choosing how many of a gift to combine, bounded by the gift's
 * pg_use_num. The gift arrives as a parcelable argument and is read in initWidgets, which uses it
 * for the hint and for checking the typed number. A valid number is written back to the entity
 * with setEditNum and passed to the listener. onCreateView registers a keyboard-hide receiver and
 * marks the shared input-window state as showing, and onDestroy reverses both. The receiver
 * dismisses the window when the keyboard-hidden action arrives.
 */
package com.evmebex.android.gift.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.KeyboardUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import app.ui.core.input.state.InputWindowState

class GiftCombineInputWindow : GiftNumberInputWindow() {
    companion object Factory {
        fun newInstance(entity: GiftEntity?): GiftCombineInputWindow {
            val fragment = GiftCombineInputWindow()
            val bundle = Bundle()
            bundle.putParcelable("obj", entity)
            fragment.arguments = bundle
            return fragment
        }

        fun create(entity: GiftEntity?): GiftCombineInputWindow = newInstance(entity)
    }

    /**
     * Read from the "obj" argument in initWidgets. The confirm handler dereferences it with !!, so
     * it must be non-null by the time a number is confirmed.
     */
    @JvmField
    var giftEntity: GiftEntity? = null

    /** What the confirm button does with the number typed (as setOnNumberInputListener). */
    fun setOnConfirmListener(listener: OnNumberInputListener?) {
        setOnNumberInputListener(listener)
    }
    override fun initWidgets() {
        super.initWidgets()
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // Uses the same "obj" key that newInstance writes.
            giftEntity = bundle.getParcelable("obj")
        }
        giftEntity?.let {
            numberEditText.hint = "输入选择的礼物数量，上限为${it.pg_use_num}"
        }
        confirmButton.setOnClickListener(View.OnClickListener { view: View ->
            val text: String = numberEditText.text.toString()
            if (!TextUtils.isEmpty(text)) {
                val editNumber: Int = text.toInt()
                // The accepted range is 1 to pg_use_num, both ends included. For example, with
                // pg_use_num 5, an entry of 5 is accepted, while 0 or 6 go to the else branch.
                if (1 <= editNumber && editNumber <= giftEntity!!.pg_use_num) {
                    KeyboardUtils.hideKeyboard(view)
                    giftEntity?.setEditNum(editNumber)
                    // The listener receives the number only after it has been stored on the
                    // entity, so it can read editNum from the entity as well.
                    listener?.onNumberInput(editNumber)
                } else {
                    // For out-of-range input the listener is not called. The field is reset to the
                    // maximum with the cursor at its end, so typing 8 with pg_use_num 5 leaves
                    // "5". Typing 0 is also reset to the maximum, not to 1.
                    ToastUtil.s("当前礼物组数量为${giftEntity!!.pg_use_num}，超出可选范围")
                    val content: String =
                        ValueOf.toString(giftEntity!!.pg_use_num)
                    numberEditText.setText(content)
                    numberEditText.setSelection(content.length)
                }
            }
            // Runs for every click, including clicks with an empty field, which do nothing else.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    override fun getFragmentTag(): String {
        return javaClass.name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister call in onDestroy. The receiver is already assigned at this
        // point because property initializers run during construction.
        BroadcastCenter.getInstance()
            .registerReceiver(keyboardHideReceiver, "action_soft_key_board_hide")
        // Shared flag: true while this window exists, cleared in onDestroy.
        InputWindowState.instance.setInputWindowShowing(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        InputWindowState.instance.setInputWindowShowing(false)
        BroadcastCenter.getInstance().unregisterReceiver(keyboardHideReceiver)
    }

    // Closes the window once the soft keyboard has been hidden
    @JvmField
    var keyboardHideReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Checks the action again and guards against a null intent before closing.
            if (null != intent && intent.action == "action_soft_key_board_hide") {
                // Allowing state loss keeps the dismissal from throwing if the broadcast arrives
                // after the host's state has been saved.
                dismissAllowingStateLoss()
            }
        }
    }
}
