/*
 * Shows a bottom-anchored prompt with a tip text and confirm and cancel buttons, and reports the
 * user's choice through OnActionListener. onCreate and onCreateDialog apply BottomDialogStyle,
 * onViewCreated binds the views and click handlers, and onStart sizes the window. Callers set
 * textColor and listener before the view is created, because textColor is read only once, in
 * onViewCreated.
 */
package com.evmebex.chatroom.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PokerGameCommonlyDialog :BasicDialogFragment(),View.OnClickListener{

    private lateinit var tipsView: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var bottomLine: View
    private lateinit var bgView: View
    /**
     * Optional color string for the confirm button, passed to Color.parseColor, so it must use a
     * format that method accepts or view setup throws.
     */
    var textColor:String? = null

    var listener: OnActionListener? = null


    override fun getResourceId(): Int = R.layout.dialog_poker_prompt


    /**
     * Runs from onStart, once the dialog exists: the window takes the full screen width, wraps its
     * content in height and sits at the bottom. If there is no dialog, it does nothing.
     */
    fun initDialogStyle() {
        val getdialog: Dialog? = getDialog()
        if (getdialog != null) {
            val window: Window? = getdialog.window
            if (window != null) {
                window.setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Confirm notifies the listener and then dismisses. Cancel only notifies the listener and
        // leaves the dialog open. A tap on the root view matches neither branch and is only
        // tracked.
        when (v?.id) {
            R.id.tvOk -> {
                listener?.onConfirm()
                dismissAllowingStateLoss()
                }
            R.id.tvCancel -> listener?.onCancel()
        }
        // Every click, including ones no branch handles, is reported to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: FragmentActivity? = activity
        // Without an attached activity the base dialog is used; otherwise a plain Dialog themed
        // with BottomDialogStyle is built.
        return if (null == activity) {
            super.onCreateDialog(savedInstanceState)
        } else Dialog(activity, R.style.BottomDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window background is set before the base class handles the view.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(StringUtils.formatColorWithString("#90000000", 0)))
        super.onViewCreated(view, savedInstanceState)

        tipsView = view.findViewById(R.id.tvTips) as TextView
        okButton = view.findViewById(R.id.tvOk) as TextView
        cancelButton = view.findViewById(R.id.tvCancel) as TextView
        bottomLine = view.findViewById(R.id.vBottomLine) as View
        bgView = view.findViewById(R.id.viewBg) as View

        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)


        val rootLayout: View = view.findViewById(R.id.rootView) as View
        rootLayout.setOnClickListener(this)
        if(textColor != null){
            okButton.setTextColor(Color.parseColor(textColor))
        }

    }


    override fun getFragmentTag(): String {
        return PokerGameCommonlyDialog()::class.java.simpleName
    }

    interface OnActionListener{

        fun onConfirm()

        fun onCancel()
    }
}
