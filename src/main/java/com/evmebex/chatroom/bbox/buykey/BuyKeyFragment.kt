/*
 * Shows a dialog for choosing how many keys to buy in a room, keeping the chosen count, the minus
 * button's state and the displayed price in step. The count can change through the plus and minus
 * buttons in onClick or by typing in the counter field, which KeyCounterWatcher handles; the price
 * is always keyCount times the config's keyLuckPrice. initWidgets must bind the lateinit views
 * before onActivityCreated reads the arguments, shows the first price and installs the digit
 * filter. onStart asks the presenter for the balance, and the commit step only calls buyKeys once
 * that balance has arrived. The presenter's success or failure callback then re-enables the button
 * and either notifies the listener and dismisses, or sends the user to recharge.
 */
package com.evmebex.chatroom.bbox.buykey

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.evmebex.android.chatroom.entity.BalanceEntity
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter
import com.evmebex.android.lib.factory.adapter.TextWatcherAdapter
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.KeyboardUtils
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxConfigBean
import com.evmebex.chatroom.bbox.widgets.TreasureBoxButton
import com.evmebex.widgets.keyboard.KeyboardStateLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.module.widget.filter.MaxDigitsInputFilter
import app.core.service.AppManager2
import app.core.chatroom.bbox.buykey.BuyKeyPresenter
import app.core.chatroom.bbox.buykey.BuyKeyPresenterImpl
import app.core.chatroom.bbox.buykey.BuyKeyView
import app.common.image.loader.ImageLoader2

/**
 * description: 买钥匙
 */
class BuyKeyFragment
    : BaseMvpDialogFragment<BuyKeyView, BuyKeyPresenter>()
        , BuyKeyView
        , KeyboardStateLayout.SoftInputChangeListener {

    // Panel image whose layout size initDialogStyle sets on every start.
    private lateinit var backgroundView: ImageView
    // Enabled only while the count can still be lowered; both onClick and KeyCounterWatcher toggle
    // it.
    private lateinit var minusButton: ImageView

    private lateinit var keyCounterEdit: EditText
    private lateinit var keyMoneyText: TextView

    private lateinit var commitButton: TreasureBoxButton

    // Set by readArguments; every price, increment and limit calculation reads it, so it must be
    // set before any of them runs.
    private lateinit var configBean: BoxConfigBean

    // Null until onBalanceLoaded runs; while it is null, pressing commit does nothing.
    private var balance: BalanceEntity? = null
    // Chosen key count; the shown paths only ever store zero or a positive value, and typed input
    // can exceed keyMaxNum, which commit checks again.
    private var keyCount: Int = 0

    // Called once per successful purchase, before the dialog dismisses itself.
    private var buySucceedListener: (() -> Unit)? = null

    // Builds a route whose JSON payload carries roomId and opens it from the top activity; if the
    // chat room navigator is absent, nothing happens.
    private fun openLuckyExchange() {
        val url = "exampleapp://globalFloatRNView?result={\"routeName\":\"LUCKY_EXCHANGE\"," +
                "\"json\":{\"roomId\":\"$roomId\"}}"
        AppManager2.getInstance().getChatRoomNavigator()?.navigate(AppManager.getAppManager().topActivity(),url,"幸运值充值",null)
    }

    // Null until readArguments runs; the purchase call sends 0 in its place.
    private var roomId: Long? = null

    /**
     * 购买钥匙成功
     */
    override fun onBuyKeysSucceed(code: Int) {
        // Commit disabled the button while the request was pending, so it is re-enabled here.
        commitButton.isEnabled = true
        ToastUtil.s(R.string.chat_room_label_box_buy_keys_succeed)

        buySucceedListener?.invoke()

        dismiss()
    }

    /**
     * 购买钥匙失败
     */
    override fun onBuyKeysFailed(code: Int) {
        commitButton.isEnabled = true

        // Each failure re-enables the button first; 1110 opens the recharge dialog, 1114 opens the
        // lucky exchange page, and any other code only leaves the dialog open.
        when (code) {
            1110 -> {
                // 余额不足
                showRechargeDialog()
            }
            1114->{
                openLuckyExchange()
            }
            else -> {
                // other
            }
        }
    }

    private fun showRechargeDialog() {
        // Passes the loaded gou_liang_num, or 0 if the balance has not arrived yet.
        AppManager2.getInstance().getWalletNavigator()?.showRechargeDialog(activity,
                balance?.gou_liang_num ?: 0, 0, 2,
                ResUtil.getString(com.evmebex.chatroomres.R.string.a_1000101))
    }

    /**
     * 获取用户余额
     */
    override fun onBalanceLoaded(entity: BalanceEntity) {
        balance = entity
    }

    /**
     * 计算需要支付的价值
     */
    private fun calcTotalPrice(): Int {
        // Worked example: keyCount 3 with keyLuckPrice 20 gives 60; with zero keys the price is 0.
        val price = configBean.keyLuckPrice
        return keyCount * price
    }

    /**
     * 设置监听：购买钥匙成功
     */
    fun setBuySucceedListener(listener: () -> Unit) {
        this.buySucceedListener = listener
    }

    // Remembered so that taps on the close icon or the backdrop hide the keyboard first instead of
    // dismissing.
    override fun onStateChanged(state: KeyboardStateLayout.State) {
        keyboardState = state
    }

    override fun getFragmentTag(): String = BuyKeyFragment::class.java.simpleName

    override fun getResourceId(): Int = R.layout.fragment_buy_key

    // The fragment itself handles clicks on the root, close, background, minus and plus views;
    // onClick tells them apart by view id.
    override fun initWidgets() {
        super.initWidgets()

        val rootLayout: KeyboardStateLayout = findViewById(R.id.root_layout)
        rootLayout.setOnClickListener(this)
        rootLayout.setSoftInputChangeListener(this)
        val closeView: ImageView = findViewById(R.id.iv_dialog_close)
        closeView.setOnClickListener(this)

        val background: ImageView = findViewById(R.id.iv_background)
        // The background has an empty click branch; it consumes taps on the panel so they do not
        // reach root_layout, whose handler would dismiss the dialog.
        background.setOnClickListener(this)
        val request = ImageLoader2.load(SourceWrapper.res(R.drawable
                .bg_treasure_box_action_panel_background_small))
                .request()
        request.scaleType(ImageView.ScaleType.FIT_CENTER)
        request.build().into(background)
        backgroundView = background

        /*
         * 钥匙数量控制
         */
        val minusView: ImageView = findViewById(R.id.iv_key_minus)
        // Starts disabled because keyCount is 0 at this point.
        minusView.isEnabled = keyCount > 0
        minusView.setOnClickListener(this)
        val plusView: ImageView = findViewById(R.id.iv_key_plus)
        plusView.setOnClickListener(this)

        val counterEdit: EditText = findViewById(R.id.et_key_counter)
        counterEdit.addTextChangedListener(KeyCounterWatcher(counterEdit, this))
        val keyMoneyView: TextView = findViewById(R.id.tv_money_number)
        val button: TreasureBoxButton = findViewById(R.id.iv_buy_commit)
        // The commit button uses its own action listener, which is routed into onClick so that the
        // purchase checks stay in one place.
        button.setOnActionClickListener { view ->
            onCommitButtonClick(button)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        minusButton = minusView

        keyCounterEdit = counterEdit
        keyMoneyText = keyMoneyView

        commitButton = button
    }

    private fun onCommitButtonClick(button: TreasureBoxButton) {
        onClick(button)
    }

    override fun createPresenter(): BuyKeyPresenter {
        return BuyKeyPresenterImpl()
    }

    private val rechargeReceiver by lazy {
        RechargeReceiver()
    }

    // Parses typed input into the fragment's keyCount and refreshes the price; it reaches the
    // fragment's private fields directly.
    private class KeyCounterWatcher(
            private val counterEdit: EditText,
            private val fragment: BuyKeyFragment
    ) : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            super.afterTextChanged(editable)
            // Input with a leading zero such as "05" wipes the whole field rather than just
            // removing the zero, and the count resets to 0.
            if (editable.isEmpty() || editable.startsWith("0")) {
                // 空值
                counterEdit.text.clear()
                counterEdit.setSelection(counterEdit.text.length)
                fragment.keyCount = 0

                fragment.keyMoneyText.setText(fragment.calcTotalPrice().toString())
                return
            }

            try {
                // If parsing fails, the exception is only logged and keyCount keeps its previous
                // value.
                val count = editable.toString().toInt()
                val minusButton = fragment.minusButton
                if (count <= 0) {
                    minusButton.isEnabled = false

                    fragment.keyCount = 0
                } else {
                    minusButton.isEnabled = true

                    fragment.keyCount = count
                }

                val keyMoneyText = fragment.keyMoneyText
                keyMoneyText.text = fragment.calcTotalPrice().toString()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        super.onClick(view)

        when (view.id) {
            R.id.iv_key_minus -> {
                // Example: keyCount 5 with increment 2 shows 3. From 1 with increment 2 the result
                // is -1, so the button is disabled but the count and the text stay unchanged.
                // Reaching exactly 0 clears the field.
                val increment = configBean.keyIncrement
                val max = configBean.keyMaxNum
                val count = keyCount - increment
                val button = minusButton
                val counterEdit = keyCounterEdit
                if (count > 0) {
                    button.isEnabled = true
                    // setText also fires KeyCounterWatcher, which writes the same count, so the
                    // assignment below agrees with it.
                    counterEdit.setText(count.toString())
                    counterEdit.setSelection(counterEdit.text.length)
                    keyCount = count
                } else {
                    button.isEnabled = false
                    if (count == 0) {
                        keyCount = count

                        counterEdit.text.clear()
                        counterEdit.setSelection(counterEdit.text.length)
                    }
                }

                keyMoneyText.text = calcTotalPrice().toString()
            }
            R.id.iv_key_plus -> {
                val vo = configBean
                val increment = vo.keyIncrement
                val max = vo.keyMaxNum
                var count = keyCount
                count += increment

                val button = minusButton
                // Adding keys always leaves something to remove, so minus is enabled even when the
                // limit toast is shown.
                button.isEnabled = true

                val counterEdit = keyCounterEdit
                // Example: keyMaxNum 99, keyCount 98, increment 2 gives 100, which is over the
                // limit; a toast appears and the count stays at 98.
                if (count > max) {
                    val hint = getString(R.string.chat_room_label_box_buy_key_counter_plus_limit)
                    val text = String.format(hint, vo.keyMaxNum)
                    ToastUtil.s(text)
                } else {
                    counterEdit.setText(count.toString())
                    counterEdit.setSelection(count.toString().length)

                    keyCount = count
                }

                keyMoneyText.text = calcTotalPrice().toString()
            }
            R.id.iv_buy_commit -> {
                val px = keyCount
                val vo = configBean
                // Accepts only counts from 1 to keyMaxNum, since typed input can go past the
                // maximum allowed by the plus button.
                if (px <= 0) {
                    ToastUtil.s(R.string.chat_room_label_box_buy_key_counter_minus_limit)
                } else if (px > vo.keyMaxNum) {
                    val hint = getString(R.string.chat_room_label_box_buy_key_counter_plus_limit)
                    val text = String.format(hint, vo.keyMaxNum)
                    ToastUtil.s(text)
                } else {
                    val quantity = keyCount
                    if (balance != null) {
                        // Disabled until onBuyKeysSucceed or onBuyKeysFailed runs, which blocks
                        // repeated submissions.
                        commitButton.isEnabled = false
                        presenter.buyKeys(roomId ?: 0, quantity)
                    }
                }
            }
            R.id.iv_background -> {
                // 背景
            }
            R.id.root_layout -> {
                // Tapping outside the panel first closes an open keyboard; only a tap made while
                // the keyboard is closed dismisses the dialog.
                if (keyboardState == KeyboardStateLayout.State.Open) {
                    KeyboardUtils.hideKeyboard(keyCounterEdit)
                } else {
                    dismiss()
                }
            }
            R.id.iv_dialog_close -> {
                if (keyboardState == KeyboardStateLayout.State.Open) {
                    KeyboardUtils.hideKeyboard(keyCounterEdit)
                } else {
                    dismiss()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // This inner return exits onCreateDialog directly with the themed dialog; the fallback
            // is used only when no activity is attached.
            return Dialog(it, R.style.Theme_Resize_Dialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    private fun readArguments() {
        val arguments = arguments
        // getLong yields a primitive, so roomId is null only when the arguments bundle itself is
        // missing.
        val roomId = arguments?.getLong("KEY_EXTRA_ROOM_ID")

        if (roomId == null) {
            dismiss()
            return
        }

        this.roomId = roomId

        // A missing or non-matching config dismisses the dialog instead of leaving configBean
        // unset.
        val bean = arguments?.getSerializable("KEY_EXTRA_CONFIG_BEAN")
                as BoxConfigBean?

        if (bean == null) {
            dismiss()
            return
        }

        this.configBean = bean
    }

    private var keyboardState: KeyboardStateLayout.State = KeyboardStateLayout.State.Close

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        readArguments()

        // keyCount is still 0 here, so the first price shown is 0.
        keyMoneyText.text = calcTotalPrice().toString()

        // 校验输入
        configBean.run {
            // Limits typing to as many digits as keyMaxNum has, for example 2 digits for 99, and
            // reuses the over-limit message.
            keyCounterEdit.filters = Array<InputFilter>(1) {
                MaxDigitsInputFilter(this.keyMaxNum.toString().length,
                        String.format(getString(R.string.chat_room_label_box_buy_key_counter_plus_limit),
                                this.keyMaxNum))
            }
        }

        // The lazy delegate gives the same receiver instance here and in onDestroy, so
        // unregistering matches this registration.
        rechargeReceiver.run {
            ProcessBroadcastCenter.getInstance().registerReceiver(
                    context,
                    this,
                    "RECHARGE_SUCCEED")
        }
    }

    // An inner class so that a recharge broadcast can refresh this fragment's balance; it is
    // skipped once the fragment is detached or hidden.
    private inner class RechargeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "RECHARGE_SUCCEED" -> {
                    if (isDetached || !this@BuyKeyFragment.isShowing) return

                    this@BuyKeyFragment.requestBalance()
                }
                else -> {
                    // other
                }
            }
        }
    }

    // Pairs with the registration in onActivityCreated.
    override fun onDestroy() {
        super.onDestroy()

        rechargeReceiver.run {
            ProcessBroadcastCenter.getInstance().unregisterReceiver(context, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the window background before the base setup, so only the panel image shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    // The balance is reloaded on every start, so it is fresh again after returning from a recharge
    // screen.
    override fun onStart() {
        super.onStart()

        setSystemBarColor(Color.TRANSPARENT)
        initDialogStyle()

        // 余额
        requestBalance()
    }

    // Stops outside touches from cancelling the dialog and sizes the panel to the screen width
    // minus 32dp on each side, with an aspect ratio of 1.28. Example: a 1080px screen at density 3
    // gives 1080 - 192 = 888px wide and 888 / 1.28 = 693px high.
    private fun initDialogStyle() {
        this.dialog?.run {
            setCanceledOnTouchOutside(false)
        }

        // 取对话框指定区域范围大小
        val dialogWidth = run {
            return@run DeviceUtils.getScreenWidth() - DensityUtil.dip2px(32f) * 2
        }
        val dialogHeight = run {
            return@run (dialogWidth.toFloat() / 1.28f).toInt()
        }

        val dialogWindow = this.dialog?.window
        if (dialogWindow != null) {
            //设置背景全透明
            val params: WindowManager.LayoutParams = dialogWindow.attributes
            // Removes the dim so that the full-screen transparent window shows the activity behind
            // it unchanged.
            params.dimAmount = 0f
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val view: View = backgroundView
            val layoutParams: ViewGroup.LayoutParams? = view.layoutParams
            layoutParams?.apply {
                width = dialogWidth
                height = dialogHeight
            }
            view.layoutParams = layoutParams
            dialogWindow.setGravity(Gravity.CENTER)
        }
    }

    private fun requestBalance() {
        presenter.loadBalance()
    }

    private fun setSystemBarColor(@ColorInt color: Int) {
        // The system bar colour setters exist only from Lollipop on; the status bar gets the given
        // colour and the navigation bar gets opaque black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = color
            dialog?.window?.navigationBarColor = -0x1000000
        }
    }
}
