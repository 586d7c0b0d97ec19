/*
 * Shows a centred activity-center alert built from an ActivityCenterCardWindowAlert. newInstance
 * stores the alert in the fragment arguments, and onViewCreated reads it back, wires both buttons
 * and fills the title, text and right-button label according to the alert's type. onStart sizes
 * the window each time the dialog starts. The back key is swallowed, so the dialog closes only
 * through its buttons or a touch outside it.
 */
package com.evmebex.android.activitycenter

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.oss.R

import app.core.util.ListUtils2
import app.util.common.TrackEvent

class ActivityCenterDialogFragment : BasicDialogFragment() {

    /**
     * Set from the arguments in onViewCreated; if no alert was passed it stays null, neither type
     * branch runs, and the right button passes an empty string to TrackEvent.openUrlScheme.
     */
    var alert: ActivityCenterCardWindowAlert? = null

    fun initDialogStyle() {
        dialog?.let { dialog ->
            val window = dialog.window!!
            val width = DeviceUtils.getScreenWidth()
            // The width is the screen width less dip2px(72f), and -2 is WRAP_CONTENT for the
            // height; for example, if dip2px(72f) gives 216 on a 1080px-wide screen, the window is
            // 864px wide.
            window.setLayout(width - DensityUtil.dip2px(72f), -2)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        // On a platform Dialog this also turns cancelable back on after the previous line, so an
        // outside touch still cancels the dialog, while the key listener below swallows the back
        // key.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //监听返回键
                return@setOnKeyListener true;
            }//屏蔽返回键
            return@setOnKeyListener false;

        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()


    }

    override fun onStart() {
        super.onStart()
        //设置宽高
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one used in newInstance; when there are no arguments, alert keeps
        // its current value.
        arguments?.let {
            alert = it.getParcelable<ActivityCenterCardWindowAlert>(
                "ActivityCenterCardWindowAlert"
            )
        }
        // dismissAllowingStateLoss does not throw if the host has already saved its state.
        findViewById<TextView>(R.id.dialog_right_button).setOnClickListener {
            TrackEvent.openUrlScheme(
                context,
                alert?.urlScheme ?: ""
            )
            dismissAllowingStateLoss()
        }
        findViewById<TextView>(R.id.dialog_left_button).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Any type other than 1 or 2, or a null alert, leaves the layout's default texts as they
        // are.
        when (alert?.type) {
            1 -> {
                findViewById<View>(R.id.dialog_sub_title).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_title)
                    .setText(ResUtil.getString(R.string.activity_center_give_money_title0))
                findViewById<TextView>(R.id.dialog_right_button).setText(getString(R.string.give_money))

                val expireDate = alert?.expireDate ?: ""
                val content = ResUtil.getString(R.string.activity_center_give_money_merge, expireDate)
                val spannableString = SpannableString(content)
                // Finds the expiry string inside the formatted message so that only that substring
                // is coloured; for example, a 10-character date found at index 12 gets the span
                // from 12 to 22.
                val indexOf = content.indexOf(expireDate)
                // An empty date would match at index 0, and -1 means the formatted message does
                // not contain the date; coloring is skipped in both cases.
                if (ListUtils2.isNotEmpty(expireDate) && indexOf >= 0) {
                    val colorSpan =
                        ForegroundColorSpan(StringUtils.formatColorWithString("#F664FF", Color.parseColor("#43464B")))
                    // setSpan throws if the span end runs past the text length, and this check
                    // keeps the end within bounds.
                    if (indexOf + expireDate.length <= content.length) {
                        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the date does
                        // not take the colour.
                        spannableString.setSpan(colorSpan, indexOf, indexOf + expireDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }
                }
                findViewById<TextView>(R.id.dialog_sub_text).setText(spannableString)
            }
            // Type 2 uses fixed strings with no date and leaves the left button's label unchanged.
            2 -> {
                findViewById<TextView>(R.id.dialog_title)
                    .setText(ResUtil.getString(R.string.activity_center_give_money_title1))
                findViewById<View>(R.id.dialog_sub_title).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_sub_text).text =
                    getString(R.string.activity_center_give_money2)
                findViewById<TextView>(R.id.dialog_right_button).text = getString(R.string.receive_now)
            }
        }
    }

    override fun getFragmentTag(): String? {
        return "ActivityCenterDialog"
    }

    override fun getResourceId(): Int {
        return R.layout.header_activity_center_dialog
    }


    /**
     * Creating the fragment through newInstance keeps the alert in the arguments, so it is still
     * there when the fragment is recreated.
     */
    companion object FACTORY {
        fun newInstance(data: ActivityCenterCardWindowAlert): ActivityCenterDialogFragment {
            val instance = ActivityCenterDialogFragment()
            instance.arguments = Bundle().apply {
                putParcelable("ActivityCenterCardWindowAlert", data)
            }
            return instance
        }
    }
}
