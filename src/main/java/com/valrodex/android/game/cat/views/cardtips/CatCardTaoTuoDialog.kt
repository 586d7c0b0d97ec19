/*
 * Shows a full-width dialog that tells the player a card position, cannot be cancelled by the
 * user, and closes itself after a countdown. showDialog stores the position and the timeout, then
 * calls show. initWidgets turns the position into text and starts a CountDownTimer whose ticks
 * rewrite the button label. The dialog closes through cancelAndDismiss, either from the button or
 * when the timer finishes, and onDestroy also cancels the timer.
 */
package com.valrodex.android.game.cat.views.cardtips

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import game.cat.core.manager.track.CatTrackManager

/**
 * 显示位置的倒计时弹框
 */
class CatCardTaoTuoDialog : BasicDialogFragment() {

    /**
     * Position code as a string: "-2" and "-1" are special values handled in initWidgets, and any
     * other value is shown as a card number.
     */
    private var cardIndex: String? = null
    private lateinit var positionText: TextView
    private lateinit var knowButton: TextView
    /**
     * Other classes can read the timer but only this class replaces it; it stays null until
     * initWidgets runs.
     */
    var countDownTimer: CountDownTimer? = null
        private set
    /**
     * Default of 10 seconds, used only if showDialog is not called with another value.
     */
    private var timeoutMillis = 10000L


    @SensorsDataInstrumented
    fun onKnowClicked(view: View) {
        CatTrackManager.getInstance().track(102)
        cancelAndDismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Cancels the timer first so that a later onFinish cannot dismiss again;
     * dismissAllowingStateLoss still closes the dialog after the host state has been saved.
     */
    fun cancelAndDismiss() {
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    /**
     * initWidgets reads both values, so they must be stored before show is called.
     */
    fun showDialog(manager: FragmentManager, cardIndex: String?, timeoutMillis: Long) {
        this.cardIndex = cardIndex
        this.timeoutMillis = timeoutMillis
        this.show(manager, this.fragmentTag)
    }

    override fun getFragmentTag(): String {
        return CatCardTaoTuoDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_taotuo_layout
    }

    fun initDialogStyle() {
        dialog?.apply {
            val window = this.window
            val displayMetrics = DisplayMetrics()
            // The metrics give the screen width in pixels, for example 1080 on a 1080-wide screen,
            // and this becomes the window width; activity is assumed non-null here.
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics);
            val screenWidth = displayMetrics.widthPixels
            val width: Int = screenWidth
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.setLayout(width, height)
            window.setGravity(Gravity.CENTER)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        positionText = findViewById(R.id.near_pos) as TextView
        positionText.visibility = View.VISIBLE
        when {
            // For example, "-2" shows 随机, "-1" shows 最后一张 and "3" shows 第3张; equals on a null
            // index returns false, so a null index also reaches the else branch.
            cardIndex.equals("-2") -> positionText.text = "随机"
            cardIndex.equals("-1") -> positionText.text = "最后一张"
            else -> positionText.text = "第${cardIndex}张"
        }

        knowButton = findViewById(R.id.near_know) as TextView
        knowButton.setOnClickListener { onKnowClicked(it) }

        // The timer ticks every 1000 ms, so with the 10000 ms default the label counts down from
        // about 10s.
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
                knowButton.text = "我知道了 0s"
                cancelAndDismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 9500 ms left shows 9s.
                val seconds = (millisUntilFinished / 1000).toInt()
                knowButton.text = "我知道了 ${seconds}s"
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog
        if (activity == null) {
            dialog = super.onCreateDialog(savedInstanceState)
        } else {
            dialog = Dialog(activity!!, R.style.Dialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent background leaves only the layout visible; the dialog cannot be
        // cancelled or closed by an outside touch, and the key listener consumes back.
        dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isBackKey(dialog, keyCode, event)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Stopping the timer here keeps onFinish from touching views or dismissing a fragment that
        // is being destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }


    companion object {
        /**
         * Returns true for KEYCODE_BACK on both down and up events, which marks the key as handled
         * so back never closes the dialog; every other key passes through.
         */
        private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) return true
            return false
        }
    }
}
