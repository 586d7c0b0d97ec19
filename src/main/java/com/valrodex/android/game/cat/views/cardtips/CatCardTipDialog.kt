/*
 * Shows a modal prompt in the cat card game that cannot be cancelled, for one of four situations
 * chosen by tipType: the player drew the ghost card, a teammate drew it, the ghost must be put
 * back into the draw pile, or an escape failed. A showTipDialog* entry point stores the type, the
 * CatBean and an optional variant or listener, then shows the fragment. initWidgets binds the
 * views and branches into the matching show*State method. Each state starts a CountDownTimer that
 * relabels a button every second and dismisses the dialog when it runs out. Button taps send the
 * choice through CatApi for the current room, cancel the timer and dismiss.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.evmebex.android.game.cat.CatBean
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.im.sdk.util.ServiceTimeManager
import com.valrodex.android.game.R

import core.common.image.loader.ExpressionPagerAdapter
import common.cat.game.play.logic.CatApi
import core.game.cat.bomb.manager.CatGameManager
import common.cat.game.play.logic.views.tips.UrlRouter

class CatCardTipDialog : BasicDialogFragment() {

    private lateinit var ghostMark: ImageView
    private lateinit var titleText: TextView
    private lateinit var iconLayout: LinearLayout
    private lateinit var subTitle: TextView
    private lateinit var icon: ImageView

    private lateinit var runLayout: LinearLayout
    private lateinit var runButton: TextView
    private lateinit var runHelpButton: TextView

    private lateinit var cardLayout: LinearLayout
    private lateinit var card1: TextView
    private lateinit var card2: TextView
    private lateinit var card3: TextView
    private lateinit var card4: TextView
    private lateinit var card5: TextView
    private lateinit var cardLast: TextView
    private lateinit var cardRandom: TextView

    /**
     * Selects the state built in initWidgets: 1 to 4 map to the four show*State methods. Any other
     * value binds the views but shows no state and starts no timer.
     */
    private var tipType = 0
    private var catBean: CatBean? = null
    /**
     * Read only in showDrawnGhostState: when it equals 2 and hasCard(2) is false, the subtitle is
     * made visible. Only showTipDialogWithIndex sets it, so otherwise it stays 0.
     */
    private var variant = 0

    /**
     * The single timer for the current state. Each show*State call replaces it, and it is
     * cancelled on dismiss and in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Receives onDismiss only from the escape-failed state, after its short timer ends.
     */
    private var listener: UrlRouter? = null

    /**
     * Every show call below uses this tag, so all instances share it.
     */
    override fun getFragmentTag(): String {
        return CatCardTipDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_tip_layout
    }

    /**
     * Called from onStart, once the dialog window exists. It stretches the window to the full
     * screen width and the parent height and centers it.
     */
    fun initDialogStyle() {
        val dialog = dialog //设置Call全屏显示
        if (dialog != null) {
            val window = dialog.window
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            window!!.setLayout(dm.widthPixels, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(false) //触摸弹框外区域，弹框不消失
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
    }

    /**
     * Falls back to the base dialog only when the fragment has no activity yet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            return Dialog(it, R.style.Dialog)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window!!.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        //设置setContentView所在布局的背景色
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //点击外部不可取消(空白位置 和 返回按钮)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes every Back key event, both down and up, so Back never closes the
        // dialog. Other keys pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Stops pending ticks, so no timer callback touches views or calls dismiss after the
        // fragment is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun initWidgets() {
        super.initWidgets()

        ghostMark = findViewById(R.id.guihun_mark)
        titleText = findViewById(R.id.cct_title)
        iconLayout = findViewById(R.id.cct_icon_layout)
        subTitle = findViewById(R.id.cct_sub_title)
        icon = findViewById(R.id.cct_icon)

        runLayout = findViewById(R.id.cct_run_layout)
        runButton = findViewById(R.id.cct_run)
        // In the teammate state (type 2) this button sends a rescue with item type 1. In every
        // other state it sends a plain escape. The isEnabled check keeps a disabled button from
        // sending anything.
        runButton.setOnClickListener {
            if (runButton.isEnabled) {
                if (tipType == 2) {
                    useEscapeItem(1)
                }else {
                    useEscape()
                }
                cancelAndDismiss()
            }
        }
        runHelpButton = findViewById(R.id.cct_run_help)
        // Sends a rescue with item type 2. Only the teammate state makes this button visible.
        runHelpButton.setOnClickListener {
            if (runHelpButton.isEnabled) {
                useEscapeItem(2)
                cancelAndDismiss()
            }
        }

        // Each card button passes its slot to sendPutBack and then dismisses: 1 to 5 for the
        // numbered slots, -1 for cardLast and -2 for cardRandom.
        cardLayout = findViewById(R.id.cct_card_layout)
        card1 = findViewById(R.id.cct_card_1)
        card1.setOnClickListener {
            selectCard(1)
            cancelAndDismiss()
        }
        card2 = findViewById(R.id.cct_card_2)
        card2.setOnClickListener {
            selectCard(2)
            cancelAndDismiss()
        }
        card3 = findViewById(R.id.cct_card_3)
        card3.setOnClickListener {
            selectCard(3)
            cancelAndDismiss()
        }
        card4 = findViewById(R.id.cct_card_4)
        card4.setOnClickListener {
            selectCard(4)
            cancelAndDismiss()
        }
        card5 = findViewById(R.id.cct_card_5)
        card5.setOnClickListener {
            selectCard(5)
            cancelAndDismiss()
        }
        cardLast = findViewById(R.id.cct_card_last)
        cardLast.setOnClickListener {
            selectCard(-1)
            cancelAndDismiss()
        }
        cardRandom = findViewById(R.id.cct_card_rang)
        cardRandom.setOnClickListener {
            selectCard(-2)
            cancelAndDismiss()
        }

        // Runs after all click listeners are set, so the state methods only change visibility,
        // text, enablement and the timer.
        when (tipType) {
            1 -> { //抽到鬼魂牌
                ghostMark.visibility = View.VISIBLE
                showDrawnGhostState(catBean)
            }
            2 -> { //队友抽到鬼魂牌
                ghostMark.visibility = View.GONE
                showTeammateDrewGhostState(catBean)
            }
            3 -> { //请将“鬼魂”放回摸牌区
                ghostMark.visibility = View.GONE
                showReturnGhostState(catBean)
            }
            4 -> { //逃脱失败，弹弹框
                ghostMark.visibility = View.GONE
                showEscapeFailedState(listener)
            }
        }
    }

    /**
     * Counts down the return-ghost state on cardRandom. On finish it only shows 0s and dismisses;
     * it sends no put-back request itself.
     */
    private class RandomCardTimer(second: Long, private val dialog: CatCardTipDialog) : CountDownTimer(second, 1000) {
        override fun onFinish() {
            val runTimer = dialog.getCountDownTimer()
            runTimer?.cancel()
            dialog.cardRandom.text = "随机位置(0s)"
            dialog.cancelAndDismiss()
        }

        /**
         * p0 is the time left in milliseconds, floored to whole seconds: 6500 shows 6s.
         */
        override fun onTick(p0: Long) {
            val gap = (p0/1000).toInt()
            dialog.cardRandom.text = "随机位置(${gap}s)"
        }
    }

    /**
     * Counts down the drawn-ghost state on runButton. When time runs out, the dialog closes
     * without sending an escape.
     */
    private class RunEscapeTimer(second: Long, private val dialog: CatCardTipDialog) : CountDownTimer(second, 1000) {
        override fun onFinish() {
            val runTimer = dialog.getCountDownTimer()
            runTimer?.cancel()
            dialog.runButton.text = "使用逃脱(0s)"
            dialog.cancelAndDismiss()
        }

        override fun onTick(p0: Long) {
            val gap = (p0/1000).toInt()
            dialog.runButton.text = "使用逃脱(${gap}s)"
        }
    }

    /**
     * Counts down the teammate state on runHelpButton. Unlike the other timers, it also calls
     * setSkipEscape(true) on the game manager before closing.
     */
    private class RunHelpTimer(second: Long, private val dialog: CatCardTipDialog) : CountDownTimer(second, 1000) {
        override fun onFinish() {
            val runTimer = dialog.getCountDownTimer()
            runTimer?.cancel()
            dialog.runHelpButton.text = "不使用逃脱"

            CatGameManager.getInstance().setSkipEscape(true)
            dialog.cancelAndDismiss()
        }

        override fun onTick(p0: Long) {
            val gap = (p0/1000).toInt()
            dialog.runHelpButton.text = "不使用逃脱 ${gap}s"
        }
    }

    fun showDrawnGhostState(bean: CatBean?) {
        cardLayout.visibility = View.GONE

        iconLayout.visibility = View.VISIBLE
        runLayout.visibility = View.VISIBLE

        titleText.text = "你抽到了“鬼魂”牌"
        runButton.visibility = View.VISIBLE

        CatGameManager.getInstance().markAction(2)
        icon.visibility = View.VISIBLE
        loadIconImage()

        // With card 2 the escape button is enabled. Without it, the button stays visible but
        // disabled, and the subtitle appears only when variant is 2.
        if (CatGameManager.getInstance().hasCard(2)) {
            subTitle = findViewById(R.id.cct_sub_title)
            runButton.isEnabled = true
        }else {
            runButton.isEnabled = false

            if (variant == 2) {
                subTitle = findViewById(R.id.cct_sub_title)
                subTitle.visibility = View.VISIBLE
            }
        }

        // The countdown length is the difference between timeoutAt and getServiceTime, in
        // milliseconds. For example, timeoutAt 1,006,500 at service time 1,000,000 gives 6500 ms,
        // first shown as 6s. A missing bean, action or timeoutAt counts as 0, and any negative
        // result falls back to 10000 ms.
        var leftSecond = bean?.action?.timeoutAt?:0L
        leftSecond -= ServiceTimeManager.getServiceTime()
        if (leftSecond < 0) {
            leftSecond = 10000
        }
        countDownTimer = RunEscapeTimer(leftSecond, this).start()
    }

    fun showTeammateDrewGhostState(bean: CatBean?) {
        cardLayout.visibility = View.GONE

        iconLayout.visibility = View.VISIBLE
        runLayout.visibility = View.VISIBLE

        titleText.text = "队友抽到了“鬼魂”牌"

        runButton.visibility = View.VISIBLE
        runButton.text = "使用逃脱救Ta"

        runHelpButton.visibility = View.VISIBLE
        runHelpButton.text = "不使用逃脱"

        icon.visibility = View.VISIBLE
        loadIconImage()

        CatGameManager.getInstance().markAction(2)
        // Without card 2, runHelpButton is the only enabled choice.
        if (CatGameManager.getInstance().hasCard(2)) {
            runButton.isEnabled = true
            runHelpButton.isEnabled = true
        }else {
            runButton.isEnabled = false
            runHelpButton.isEnabled = true
        }

        // Uses the same deadline rule as the drawn-ghost state: the milliseconds left until
        // timeoutAt, or 10000 if the result is negative.
        var leftSecond = bean?.action?.timeoutAt?:0L
        leftSecond -= ServiceTimeManager.getServiceTime()
        if (leftSecond < 0) {
            leftSecond = 10000
        }
        countDownTimer = RunHelpTimer(leftSecond, this).start()
    }

    fun showReturnGhostState(bean: CatBean?) {
        val action = bean?.action
        titleText.text = "请将“鬼魂”放回摸牌区"
        iconLayout.visibility = View.GONE
        runLayout.visibility = View.GONE
        cardLayout.visibility = View.VISIBLE

        // The !! makes a null bean or action throw here. One slot more than totalCardNum is
        // offered: a totalCardNum of 3 gives 4, which shows cards 1 to 4, and 5 or more also shows
        // cardLast. Cards are only ever made visible here, so the remaining ones keep their layout
        // visibility.
        val totalCardNum = action?.totalCardNum!! + 1
        if (totalCardNum > 0) card1.visibility = View.VISIBLE
        if (totalCardNum > 1) card2.visibility = View.VISIBLE
        if (totalCardNum > 2) card3.visibility = View.VISIBLE
        if (totalCardNum > 3) card4.visibility = View.VISIBLE
        if (totalCardNum > 4) card5.visibility = View.VISIBLE
        if (totalCardNum > 5) cardLast.visibility = View.VISIBLE
        // The random choice is offered whatever the card count.
        cardRandom.visibility = View.VISIBLE

        var leftSecond = bean?.action?.timeoutAt?:0L
        leftSecond -= ServiceTimeManager.getServiceTime()
        if (leftSecond < 0) {
            leftSecond = 10000
        }
        countDownTimer = RandomCardTimer(leftSecond, this).start()
    }

    /**
     * Receives the listener as a parameter; initWidgets passes the one stored by
     * showTipDialogWithListener.
     */
    fun showEscapeFailedState(listener: UrlRouter?) {
        cardLayout.visibility = View.GONE

        iconLayout.visibility = View.VISIBLE
        runLayout.visibility = View.VISIBLE

        subTitle.visibility = View.GONE
        titleText.text = "逃脱失败 你出局了"

        // INVISIBLE keeps the button's space in the layout, while GONE removes the help button
        // entirely.
        runButton.visibility = View.INVISIBLE
        runHelpButton.visibility = View.GONE
        runButton.text = "使用逃脱"
        icon.visibility = View.VISIBLE

        runButton.isEnabled = false
        // Clears both the image and the background before setting the failure drawable, so no
        // avatar from an earlier load shows under it.
        icon.setImageResource(0)
        icon.setBackgroundResource(0)
        icon.setBackgroundResource(R.drawable.mudi_gou)

        // Cancels any running timer first, so only one timer drives the dialog.
        countDownTimer?.cancel()
        // The timer runs for a fixed two seconds regardless of any deadline. When it finishes, the
        // dialog closes first and onDismiss is sent to the listener afterwards.
        countDownTimer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
                runButton.text = "使用逃脱(0s)"

                cancelAndDismiss()
                listener?.onDismiss()
            }

            override fun onTick(p0: Long) {
                val gap = (p0/1000).toInt()
                runButton.text = "使用逃脱 ${gap}s"
            }

        }.start()

    }

    /**
     * All three senders mark action 102 before sending. Each passes the room id from
     * CatGameManager and null as the last argument.
     */
    fun useEscape() {
        CatGameManager.getInstance().markAction(102)
        CatApi.getInstance().sendEscape(1, CatGameManager.getInstance().getRoomId(), null)
    }

    fun useEscapeItem(itemType: Int) {
        CatGameManager.getInstance().markAction(102)
        CatApi.getInstance().sendRescue(itemType, CatGameManager.getInstance().getRoomId(), null)
    }

    fun selectCard(dstCard:Int) {
        CatGameManager.getInstance().markAction(102)
        CatApi.getInstance().sendPutBack(dstCard, CatGameManager.getInstance().getRoomId(), null)
    }

    /**
     * dismissAllowingStateLoss lets timer callbacks close the dialog even after the activity has
     * saved its state.
     */
    fun cancelAndDismiss() {
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    /** Who hears of the dismissal (set while the dialog shows). */
    fun setDismissCallback(listener: UrlRouter?) {
        this.listener = listener
    }

    /**
     * The timer classes read this in onFinish to cancel the current timer before dismissing.
     */
    fun getCountDownTimer(): CountDownTimer? {
        return countDownTimer
    }

    /**
     * Loads avatar 6 with its frame from CatGameManager into icon. Both ghost-drawn states use it.
     */
    fun loadIconImage() {
        val builder = ExpressionPagerAdapter.create()
        builder.setUrl(CatGameManager.getInstance().getAvatarUrl(6))
        builder.setPlaceholder(-1)
        builder.setType(103)
        builder.setDuration(500)
        builder.setFrame(CatGameManager.getInstance().getAvatarFrame(6))
        builder.into(icon, null)
    }

    /**
     * Each show method stores its arguments before calling show, because initWidgets reads
     * tipType, catBean, variant and listener to build the state.
     */
    fun showTipDialogWithListener(manager: FragmentManager, type:Int, listener:UrlRouter) {
        tipType = type
        this.listener = listener
        super.show(manager, fragmentTag)
    }

    /**
     * Has the same effect as showTipDialog; variant keeps its previous value.
     */
    fun showTipDialogForBean(manager: FragmentManager, bean: CatBean?, type:Int) {
        catBean = bean
        tipType = type
        super.show(manager, fragmentTag)
    }

    fun showTipDialog(manager: FragmentManager, bean: CatBean?, type:Int) {
        catBean = bean
        tipType = type
        super.show(manager, fragmentTag)
    }

    /**
     * The only entry point that sets variant, which affects the drawn-ghost state alone.
     */
    fun showTipDialogWithIndex(manager: FragmentManager, bean: CatBean?, type:Int, index:Int) {
        catBean = bean
        tipType = type
        variant = index
        super.show(manager, fragmentTag)
    }

}
