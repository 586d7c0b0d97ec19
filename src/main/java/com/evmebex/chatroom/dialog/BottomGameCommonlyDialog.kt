/*
 * A bottom-sheet confirm dialog: callers set the message, button labels, visibility flags and a
 * ConfirmCallback through the setters, then show it. onViewCreated copies those fields into the
 * views. onStart applies the window layout and the cancel rules. onClick forwards taps to the
 * callback. Only the message and the confirm label are kept across recreation, through the
 * saved-state bundle.
 */
package com.evmebex.chatroom.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BottomGameCommonlyDialog : BasicDialogFragment(), View.OnClickListener {

    /**
     * Read in onViewCreated without a check, so setTitleText (or setContent) must run before the
     * sheet shows unless saved state restores it; the same holds for buttonText.
     */
    private lateinit var titleText: String
    private lateinit var buttonText: String
    private var okTextColor: String? = null
    private var cancelText: String = "取消"
    private var listener: ConfirmCallback? = null
    private var cancelVisible = true
    private var bottomLineVisible = true
    private var cancelEnabled = true
    private var touchOutsideEnabled = true
    private lateinit var tipsView: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var bottomLine: View
    private lateinit var bgView: View

    fun setBottomLineVisible(visible: Boolean) {
        this.bottomLineVisible = visible
    }

    fun setButtonText(text: String) {
        this.buttonText = text
    }

    fun setCancelText(text: String) {
        this.cancelText = text
    }

    fun setCancelVisible(visible: Boolean) {
        this.cancelVisible = visible
    }

    fun setListener(callback: ConfirmCallback?) {
        this.listener = callback
    }

    fun setTitleText(text: String) {
        this.titleText = text
    }

    /** Same as setTitleText (the message shown above the buttons). */
    fun setContent(text: String) = setTitleText(text)

    /** Same as setButtonText. */
    fun setConfirmText(text: String) = setButtonText(text)

    /** Whether back closes the sheet (applied when it starts). */
    fun setCancelEnabled(enabled: Boolean) {
        this.cancelEnabled = enabled
    }

    /** Whether a touch outside the sheet closes it (applied when it starts). */
    fun setTouchOutsideEnabled(enabled: Boolean) {
        this.touchOutsideEnabled = enabled
    }

    /** A ConfirmCallback under the name the main screen uses. */
    interface Listener : ConfirmCallback

    /** A ConfirmCallback under the name the room page uses. */
    interface OnButtonClickListener : ConfirmCallback

    /** Same as setListener. */
    fun setOnButtonClickListener(callback: ConfirmCallback?) = setListener(callback)

    /**
     * The tag is the simple class name, read from a separate new instance.
     */
    override fun getFragmentTag(): String = BottomGameCommonlyDialog().javaClass.simpleName

    override fun getResourceId(): Int {
        return R.layout.dialog_bottom_mmonly
    }

    fun initDialogStyle() {
        dialog?.window?.let {
            // Full screen width, -2 (wrap content) height, pinned to the bottom edge.
            it.setLayout(DeviceUtils.getScreenWidth(), -2)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogFragmentAnim)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            // Confirm only notifies the callback and leaves the sheet open, so closing it is up to
            // the callback; cancel notifies first and then closes.
            R.id.tvOk -> listener?.onConfirm()
            R.id.tvCancel -> {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
            else -> {

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        // Replaced in onStart by cancelEnabled.
        isCancelable = true
        savedInstanceState?.getString("titleText")?.let { titleText = it }
        savedInstanceState?.getString("buttonText")?.let { buttonText = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only these two fields are saved; after recreation every other field, including the
        // callback, returns to its declared default.
        if (::titleText.isInitialized) outState.putString("titleText", titleText)
        if (::buttonText.isInitialized) outState.putString("buttonText", buttonText)
    }

    interface  ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        isCancelable = cancelEnabled
        // Outside touches close the sheet only when both flags are true: with cancelEnabled false
        // and touchOutsideEnabled true, neither back nor an outside touch closes it.
        dialog?.setCanceledOnTouchOutside(cancelEnabled && touchOutsideEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // This ColorDrawable replaces the transparent background set just before, so it is the one
        // the window keeps.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(StringUtils.formatColorWithString("#90000000", 0)))
        super.onViewCreated(view, savedInstanceState)
        tipsView = view.findViewById(R.id.tvTips)
        okButton = view.findViewById(R.id.tvOk)
        cancelButton = view.findViewById(R.id.tvCancel)
        bottomLine = view.findViewById(R.id.vBottomLine)
        bgView = view.findViewById(R.id.viewBg)

        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        // The root gets the same listener; its id matches neither branch in onClick, so a tap
        // there is only tracked.
        view.findViewById<View>(R.id.rootView).setOnClickListener(this)

        tipsView.text = titleText
        okButton.text = buttonText
        cancelButton.text = cancelText
        okTextColor?.let {
            okButton.setTextColor(Color.parseColor(it))
        }

        cancelButton.visibility = if (cancelVisible) View.VISIBLE else View.GONE
        bottomLine.visibility = if (!bottomLineVisible) View.GONE else View.VISIBLE
        // The background height follows the cancel button: 198 dp when it shows and 113 dp when it
        // is hidden, converted to pixels.
        bgView.layoutParams.height = DensityUtil.dip2px(if (cancelVisible) 198f else 113f)
    }
}
