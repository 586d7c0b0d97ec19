/*
 * Shows a dialog that cannot be cancelled, with caller-supplied text and a confirm label that
 * counts down; it closes when tapped (after tracking event 102) or when the countdown ends.
 * showWithContent stores the text and duration before showing, because initWidgets reads them
 * while building the views and then creates and starts the timer. cancelAndDismiss and onDestroy
 * both stop the timer.
 */
package com.valrodex.android.game.cat.views.cardtips

import android.app.Dialog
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

import game.cat.card.logic.manager.CatTracker

class CatCardNearDialog : BasicDialogFragment() {

    private lateinit var near_pos: TextView
    private lateinit var near_know: TextView

    /**
     * Held only in memory, so a recreated dialog shows no text; null also leaves the text view
     * empty.
     */
    private var content: String? = null
    /**
     * Ten seconds unless showWithContent passes another duration.
     */
    private var durationMillis = (10 * 1000).toLong()
    /**
     * Readable from outside but set only here; null until initWidgets runs.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    override fun getFragmentTag(): String {
        return CatCardNearDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_near_layout
    }

    /**
     * The null-checked cancel lets this run even before the timer exists.
     */
    fun cancelAndDismiss() {
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    fun showWithContent(manager: FragmentManager, content: String?, durationMillis: Long) {
        this.content = content
        this.durationMillis = durationMillis
        // Both fields must be set before super.show, since initWidgets reads them only when the
        // views are built.
        super.show(manager, fragmentTag)
    }

    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            window!!.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        near_pos = findViewById(R.id.near_pos)
        near_pos.visibility = View.VISIBLE
        near_pos.text = content
        near_know = findViewById(R.id.near_know)
        near_know.setOnClickListener {
            CatTracker.getInstance().track(102)
            cancelAndDismiss()
        }
        // Ticks once a second and truncates the seconds, so 9,400 ms left shows 9s.
        countDownTimer = object : CountDownTimer(durationMillis, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
                near_know.text = "我知道了 0s"
                cancelAndDismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                val second: Int = (millisUntilFinished / 1000).toInt()
                near_know.text = "我知道了 ${second}s"
            }
        }
        countDownTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = activity?.let {
            Dialog(it, R.style.Dialog)
        }

        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window gets the base application type; back is then consumed by a key listener that
        // returns true only for BACK.
        dialog?.window!!.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onDestroy() {
        // Stops the timer first so no tick or finish runs against a destroyed dialog.
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
