/*
 * Shows a full-width dialog with up to three card icons that cannot be cancelled by the user, and
 * closes it after a countdown. showDialog stores the card list and the timeout before calling
 * show. initWidgets maps each card's type to an image through CatTrackManager, fills the first
 * three icon views and starts a timer that rewrites the button label every second. A button click
 * and the end of the timer both go through cancelAndDismiss, and onDestroy also cancels the timer.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evmebex.android.game.cat.CatCard
import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import game.cat.core.manager.track.CatTrackManager

/**
 * 显示卡牌图标的倒计时弹框
 */
class CatCardTouKanDialog : BasicDialogFragment() {

    /**
     * Starts as an empty list from init; showDialog may replace it with null, in which case
     * initWidgets neither looks up nor fills any icon view.
     */
    private var cards: List<CatCard>?
    private lateinit var iconOne: ImageView
    private lateinit var iconTwo: ImageView
    private lateinit var iconThree: ImageView
    private lateinit var knowButton: TextView
    var countDownTimer: CountDownTimer? = null
        private set
    /**
     * Default of 10 seconds, replaced by the value passed to showDialog.
     */
    private var timeoutMillis = 10000L

    init {
        cards = ArrayList()
    }


    @SensorsDataInstrumented
    fun onKnowClicked(view: View) {
        CatTrackManager.getInstance().track(102)
        cancelAndDismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Cancelling before dismissing keeps a pending onFinish from dismissing a second time.
     */
    fun cancelAndDismiss() {
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    /**
     * initWidgets reads the list and the timeout, so both must be set before show.
     */
    fun showDialog(manager: FragmentManager, cards: List<CatCard>?, timeoutMillis: Long) {
        this.cards = cards
        this.timeoutMillis = timeoutMillis
        this.show(manager, this.fragmentTag)
    }

    override fun getFragmentTag(): String {
        return CatCardTouKanDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_toukan_layout
    }

    fun initDialogStyle() {
        dialog?.apply {
            val window = this.window
            val displayMetrics = DisplayMetrics()
            // The screen width in pixels becomes the window width, and the height matches the
            // parent.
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

        // A null list skips the whole icon block; an empty list looks up all three views but
        // leaves every icon as the layout defines it.
        val size = cards?.size
        if (size != null) {
            iconOne = findViewById(R.id.toukan_icon_one) as ImageView
            // Only cards at index 0 to 2 are shown, so a list of five cards still fills just three
            // icons.
            if (size > 0) {
                iconOne.visibility = View.VISIBLE
                cards?.get(0)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconOne.setImageResource(it) }
            }
            iconTwo = findViewById(R.id.toukan_icon_two) as ImageView
            // Each larger case sets the icons of the smaller cases again; with three cards, icon
            // one is set in all three branches.
            if (size > 1) {
                iconOne.visibility = View.VISIBLE
                cards?.get(0)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconOne.setImageResource(it) }
                iconTwo.visibility = View.VISIBLE
                cards?.get(1)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconTwo.setImageResource(it) }
            }
            iconThree = findViewById(R.id.toukan_icon_three) as ImageView
            // With exactly three cards all icons become visible, each showing the image that
            // getImageResource returns for its card's getcType value.
            if (size > 2) {
                iconOne.visibility = View.VISIBLE
                cards?.get(0)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconOne.setImageResource(it) }
                iconTwo.visibility = View.VISIBLE
                cards?.get(1)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconTwo.setImageResource(it) }
                iconThree.visibility = View.VISIBLE
                cards?.get(2)?.let { CatTrackManager.getInstance().getImageResource(it.getcType()) }
                    ?.let { iconThree.setImageResource(it) }
            }
        }

        knowButton = findViewById(R.id.toukan_know) as TextView
        knowButton.visibility = View.VISIBLE
        knowButton.setOnClickListener { onKnowClicked(it) }

        // The timer ticks every 1000 ms; onTick and onFinish run on the thread that started it and
        // update knowButton directly.
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
                knowButton.text = "我知道了 0s"
                cancelAndDismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 4200 ms left shows 4s.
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
        // The transparent window background leaves only the layout visible; cancel and outside
        // touch are disabled, and the key listener consumes back.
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
        // Cancelling here keeps the timer from calling onFinish after the fragment is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }


    companion object {
        private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Both down and up back events return true, so back never reaches the dialog's default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) return true
            return false
        }
    }
}
