/*
 * Shows a full-screen dialog where the user opens treasure boxes with keys, watches a chain of
 * APNG box animations and then sees the result. A BoxPresenter does the requests and calls back
 * through the BoxView methods: config loads feed updateBoxConfig, and an open runs
 * onOpenBoxStarted, then the started, loading and surprised animations, then the result dialog.
 * Two state pairs are kept: boxType and boxConfig hold the latest server values, while
 * displayedBoxType and cachedConfig hold what the box currently looks like, and a shape-change
 * animation runs when the two pairs call for it. The flags boxOpened and surprisePending hand
 * control between animation callbacks, and a Handler ticks a countdown every second.
 */
package com.evmebex.chatroom.bbox

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.evmebex.android.chatroom.entity.BalanceEntity
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.TimeManager
import com.evmebex.android.lib.utils.TimeUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.apng.apngimageview.ApngImageView
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.boxsetting.BoxSettingFragment
import com.evmebex.chatroom.bbox.buykey.BuyKeyFragment
import com.evmebex.chatroom.bbox.dialog.BottomDialogBoxRank
import com.evmebex.chatroom.bbox.dialog.BottomDialogWebBoxInstruction
import com.evmebex.chatroom.bbox.dialog.BottomDialogWinningRecord
import com.evmebex.chatroom.bbox.entity.BoxConfigBean
import com.evmebex.chatroom.bbox.entity.BoxType
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean
import com.evmebex.chatroom.bbox.givekey.GiveKeyFragment
import com.evmebex.chatroom.bbox.surprised.BoxSurprisedEventFragment
import com.evmebex.chatroom.bbox.surprised.BoxSurprisedFragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.common.apng.anim.ApngAnimation
import app.shared.apng.request.ApngCallback
import app.shared.apng.request.ApngRequestBuilder
import app.shared.audio.SoundPlayer
import app.shared.audio.SoundPlayerBuilder
import app.shared.common.job.timer.CountdownTask
import app.common.drawable.ApngDrawable
import app.common.image.loader.ImageLoader2
import app.shared.room.api.BoxConfigApi
import app.shared.room.box.BoxPresenter
import app.shared.room.box.BoxPresenterImpl
import app.shared.room.box.BoxView
import app.core.chatroom.manager.ChatRoomManager
import app.core.service.AppManager2
import app.core.track.EventTracker
import app.core.user.UserSession
import app.core.util.ListUtils2

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TreasureBoxFragment : BaseMvpDialogFragment<BoxView, BoxPresenter>(), BoxView {

    /**
     * Room the boxes are opened in; it stays null when readArguments finds no arguments, and
     * openBoxes then returns without sending a request.
     */
    private var roomId: Long? = null
    /**
     * Box type from the latest config; updateBoxConfig overwrites it on every config load, while
     * the box on screen may still be drawn as displayedBoxType.
     */
    private var boxType: BoxType = BoxType.Normal
    /**
     * Box type the box is currently drawn as; after readArguments only playBoxChangeAnim moves it
     * to boxType, which is what lets the animation choosers compare the old and new shape.
     */
    private var displayedBoxType: BoxType = BoxType.Normal
    /**
     * Latest config; key count, countdown timestamp, progress counts and the sound switch are all
     * read from it.
     */
    private var boxConfig = BoxConfigBean.getDefaultConfig()
    /**
     * Config matching the shape on screen; it changes only in readArguments and playBoxChangeAnim,
     * so comparing its miracle check with boxConfig's tells whether a shape change is due.
     */
    private var cachedConfig = BoxConfigBean.getDefaultConfig()
    /**
     * Result of the last open, handed to the result dialog and the surprise event dialog.
     */
    private var surprisedBean: BoxOpenSurprisedBean? = null
    /**
     * Set when a result arrives and cleared by whichever loading-animation callback wins
     * compareAndSet, so the surprised animation starts once per result; while it is set, openBoxes
     * refuses new opens and updateBoxConfig defers any shape change.
     */
    private val surprisePending = AtomicBoolean(false)
    /**
     * Counts how often the surprised animation has ended in a row; it is a field because every
     * replay is a new request, and it is reset to 0 when the result dialog opens.
     */
    private var surprisedPlayLoop = 0
    /**
     * True from onOpenBoxStarted until the loading animation first starts; playLoadingAnim clears
     * it, so only the first of the started animation's hand-over attempts gets through.
     */
    private val boxOpened = AtomicBoolean(false)

    // 监听器
    private var dismissListener: (() -> Unit)? = null
    /**
     * Receives each new config from updateBoxConfig before any field is changed.
     */
    private var boxConfigListener: ((BoxConfigBean) -> Unit)? = null
    /**
     * Drives the once-a-second countdown and the delayed re-enabling of the controls; onDestroy
     * removes all of its messages.
     */
    private val handler = FragmentHandler(this)
    /**
     * Created on first use in onActivityCreated and unregistered in onDestroy.
     */
    private val rechargeReceiver by lazy { RechargeReceiver() }

    // UI控件
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var backgroundView: ImageView
    private lateinit var lightingView: ImageView
    private lateinit var balanceView: TextView
    private lateinit var boxLabelView: ImageView
    private lateinit var keyCounterView: TextView
    private lateinit var treasureBoxView: ApngImageView
    private lateinit var boxAnchor: View
    private lateinit var boxLayout: FrameLayout
    private lateinit var miracleProgressAnim: ImageView
    private lateinit var progressText1: TextView
    private lateinit var progressText2: TextView
    private lateinit var openBox1Button: ImageButton
    private lateinit var openBox10Button: ImageButton
    private lateinit var openBox100Button: ImageButton

    /**
     * The fragment is held through a WeakReference, so queued delayed messages do not keep it
     * reachable; a message that arrives after it has been collected does nothing.
     */
    class FragmentHandler(fragment: TreasureBoxFragment) : Handler() {
        private val weakReference = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            weakReference.get()?.run {
                // What 1 redraws the miracle countdown from the current boxConfig and posts itself
                // again one second later, so it keeps ticking until updateProgressViews or
                // onDestroy removes it; what 2 re-enables the open buttons and outside taps.
                when (msg.what) {
                    1 -> {
                        val config = boxConfig
                        val layout = boxLayout
                        updateCountdown(layout, config)
                        sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1))
                    }
                    2 -> {
                        setControlsEnabled(true)
                    }
                }
            }
        }
    }

    override fun createPresenter(): BoxPresenter {
        return BoxPresenterImpl()
    }

    /**
     * With refreshData only the values are updated; otherwise the idle box animation is started
     * and applyBoxConfig enables the open buttons that initWidgets left disabled, and redraws the
     * progress views.
     */
    override fun onBoxConfigLoaded(refreshData: Boolean, bean: BoxConfigBean) {
        if (refreshData) {
            updateBoxConfig(bean, true)
        } else {
            loadInitialBoxImage()
            applyBoxConfig(bean, true, true)
        }
    }

    /**
     * boxOpened is armed before the started animation so that its callbacks may hand over to the
     * loading animation.
     */
    override fun onOpenBoxStarted() {
        boxOpened.set(true)
        playStartedAnim()
    }

    /**
     * Gives the controls back, tears down the current box animation and restarts the idle one; a
     * failing destory is only logged so the restart still runs.
     */
    override fun onOpenBoxFailed() {
        setControlsEnabled(true)
        try {
            treasureBoxView.destory()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        loadInitialBoxImage()
    }

    /**
     * A result came in: box state and config are reloaded, the surprise is flagged for the loading
     * animation to pick up, and a 5 second message 2 re-enables the controls even if the animation
     * chain never reaches the result dialog; removeMessages(2) keeps only the newest of these
     * timers.
     */
    override fun onBoxOpenSurprised(surprisedBean: BoxOpenSurprisedBean) {
        this.surprisedBean = surprisedBean

        requestBoxState()
        loadBoxConfig(true)

        surprisePending.set(true)
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, TimeUnit.SECONDS.toMillis(5))
    }

    /**
     * The balance is shown as the plain toString() of gou_liang_num, without any formatting.
     */
    override fun showBalance(entity: BalanceEntity) {
        balanceView.text = entity.gou_liang_num.toString()
    }

    /**
     * The recharge receiver is registered here and unregistered in onDestroy. 800 ms later a
     * CountdownTask is started whose onFinish dismisses the dialog with dismissAllowingStateLoss,
     * which also works after state has been saved.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val receiver = rechargeReceiver
        ProcessBroadcastCenter.getInstance().registerReceiver(context, receiver, "RECHARGE_SUCCEED")

        UIHandler.create().postDelayed({
            CountdownTask.start(4L, 0L, object : CountdownTask.Callback {
                override fun onFinish() {
                    dismissAllowingStateLoss()
                }
            })
        }, 800L)
    }

    /**
     * Untitled full-screen style; setStyle has to run here, before the dialog is built in
     * onCreateDialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    /**
     * Uses the resize dialog theme while attached to an activity, otherwise the base class dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { Dialog(it, R.style.Theme_Resize_Dialog) }
            ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Arguments are read before the base class builds the view, so the presenter already has
        // its room id and both configs hold the passed counts.
        readArguments()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Releases the box animation, the recharge receiver and every pending handler message,
     * including the self-reposting countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        treasureBoxView.destory()
        ProcessBroadcastCenter.getInstance().unregisterReceiver(context, rechargeReceiver)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base handling; showTreasureBox uses this listener to restore the host
        // window's soft input mode.
        dismissListener?.invoke()
    }

    /**
     * Runs on every start: window colors and size are applied, then a config load with refresh
     * false and a box state request are sent.
     */
    override fun onStart() {
        super.onStart()
        applyWindowColors(Color.TRANSPARENT)
        initDialogStyle()

        loadBoxConfig(false)

        requestBoxState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 配置窗口背景色
        dialog?.window?.setBackgroundDrawable(ColorDrawable(StringUtils.formatColorWithString("#B3000000", 0)))

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 读取配置参数
     */
    private fun readArguments() {
        // This is null only when there are no arguments at all; then the dialog is dismissed and
        // nothing else is read. A bundle without the key gives 0, since getLong defaults to 0.
        val roomId = arguments?.getLong("KEY_EXTRA_ROOM_ID")
            ?: return dismiss()
        this.roomId = roomId
        presenter?.setRoomId(roomId)

        // Both box types start from the same argument value, so the first shape on screen matches
        // the passed type.
        val boxTypeValue = arguments?.getInt("KEY_EXTRA_BOX_TYPE") ?: 0
        displayedBoxType = BoxType.fromValue(boxTypeValue)
        boxType = BoxType.fromValue(boxTypeValue)

        val selfOpen = arguments?.getInt("KEY_EXTRA_BOX_OPEN") ?: 0
        val selfTotal = arguments?.getInt("KEY_EXTRA_BOX_TOTAL") ?: 0
        // Open and total counts plus the box counts and timestamp are copied into both boxConfig
        // and cachedConfig; any exception while reading the parcelable is only printed and the
        // defaults stay.
        try {
            val box = arguments?.getParcelable<BoxConfigBean>("KEY_EXTRA_BOX_BEAN") ?: BoxConfigBean.getDefaultConfig()
            boxConfig.selfBoxOpen = selfOpen
            boxConfig.selfBoxTotal = selfTotal
            if (box != null) {
                boxConfig.treasureBoxOpen = box.treasureBoxOpen
                boxConfig.treasureBoxTotal = box.treasureBoxTotal
                boxConfig.lastTimestamp = box.lastTimestamp
            }

            cachedConfig.selfBoxOpen = selfOpen
            cachedConfig.selfBoxTotal = selfTotal
            if (box != null) {
                cachedConfig.treasureBoxOpen = box.treasureBoxOpen
                cachedConfig.treasureBoxTotal = box.treasureBoxTotal
                cachedConfig.lastTimestamp = box.lastTimestamp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The open event is tracked only when the current room and its title are known.
        ChatRoomManager.getInstance().chatRoomInfo?.room?.also {
            it.title?.let { roomName ->
                EventTracker().apply {
                    setEventName("r_rm_op")
                    put("operationType", "宝箱")
                    put("chatroomType", ChatRoomManager.getInstance().chatRoomType)
                    put("chatroomID", roomId)
                    put("chatroomName", roomName)
                    track()
                }
            }
        }
    }

    /**
     * Wires every control to onClick, then applies the argument-based config with the open buttons
     * disabled and progress untouched (changeBoxType false), until the first server config enables
     * them.
     */
    override fun initWidgets() {
        super.initWidgets()

        rootLayout = findViewById<ConstraintLayout>(R.id.root_layout).also {
            it.setOnClickListener(this)
        }

        backgroundView = findViewById<ImageView>(R.id.iv_background).also {
            it.setOnClickListener(this)
        }
        lightingView = findViewById<ImageView>(R.id.iv_treasure_box_lighting)

        balanceView = findViewById<TextView>(R.id.tv_balance)

        /** 充值按钮 */
        findViewById<ImageButton>(R.id.btn_box_kr).also {
            // The recharge button starts invisible; a click on it still routes to openRecharge.
            it.visibility = View.INVISIBLE
            it.setOnClickListener(this)
        }

        /** 排行榜 */
        findViewById<ImageButton>(R.id.btn_box_sort).also {
            it.setOnClickListener(this)
        }

        /** 中奖记录 */
        findViewById<ImageButton>(R.id.btn_box_record).also {
            it.setOnClickListener(this)
        }

        /** 规则说明 */
        findViewById<ImageButton>(R.id.btn_box_info).also {
            it.setOnClickListener(this)
        }

        /** 宝箱设置 */
        findViewById<ImageButton>(R.id.btn_box_setting).also {
            it.setOnClickListener(this)
        }

        /** 购买钥匙 */
        findViewById<ImageButton>(R.id.btn_box_buy).also { button ->
            ImageLoader2.loadResource(R.drawable.btn_buy_key_anim).options().also {
                it.setLoopCount(-1)
                it.build().into(button)
            }
            button.setOnClickListener(this)
        }

        /** 赠送钥匙 */
        findViewById<ImageButton>(R.id.btn_box_give).also { button ->
            ImageLoader2.loadResource(R.drawable.btn_give_key_anim).options().also {
                it.setLoopCount(-1)
                it.build().into(button)
            }
            button.setOnClickListener(this)
        }

        keyCounterView = findViewById<TextView>(R.id.tv_key_counter)
        boxLabelView = findViewById<ImageView>(R.id.iv_box_label)

        treasureBoxView = findViewById<ApngImageView>(R.id.iv_box_anim)

        boxAnchor = findViewById<View>(R.id.iv_box_anchor).also {
            it.setOnClickListener(this)
        }

        boxLayout = findViewById<FrameLayout>(R.id.miracle_box_countdown_layout)

        progressText1 = findViewById<TextView>(R.id.tv_box_progress_1)
        progressText2 = findViewById<TextView>(R.id.tv_box_progress_2)
        miracleProgressAnim = findViewById<ImageView>(R.id.iv_miracle_box_progress_anim)

        openBox1Button = findViewById<ImageButton>(R.id.open_box_1).also {
            it.setOnClickListener(this)
        }
        openBox10Button = findViewById<ImageButton>(R.id.open_box_10).also {
            it.setOnClickListener(this)
        }
        openBox100Button = findViewById<ImageButton>(R.id.open_box_100).also {
            it.setOnClickListener(this)
        }

        // Both configs take the box type from the arguments before the first apply, so
        // updateBoxConfig derives the same boxType back from it.
        boxConfig.boxType = boxType.value
        cachedConfig.boxType = boxType.value
        applyBoxConfig(boxConfig, false, false)

        updateBoxVisuals()
    }

    @LayoutRes
    override fun getResourceId(): Int = R.layout.fragment_treasure_box

    override fun getFragmentTag(): String = TreasureBoxFragment::class.java.simpleName

    /**
     * Clicks on backgroundView reach here but match no branch, so they do nothing, while
     * root_layout taps dismiss; setControlsEnabled disables root_layout during an open so the
     * dialog stays up.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_box_sort -> {
                BottomDialogBoxRank().also {
                    if (!it.isShowing()) {
                        it.show(activity, "BottomDialogBoxRank")
                        trackClick("榜单")
                    }
                }
            }
            R.id.btn_box_record -> {
                BottomDialogWinningRecord().also {
                    if (!it.isShowing()) {
                        it.show(activity, "BottomDialogWinningRecord")
                        trackClick("记录")
                    }
                }
            }
            R.id.btn_box_kr -> {
                openRecharge()
                trackClick("充值")
            }
            R.id.btn_box_info -> {
                val config = boxConfig
                // The rule dialog opens only when the config has a non-empty boxTip list, but the
                // click is tracked in every case.
                if (ListUtils2.isNotEmpty(config) && ListUtils2.isNotEmpty(config.boxTip)) {
                    val list = config.boxTip
                    val fragment = BottomDialogWebBoxInstruction.newInstance(list)
                    fragment.show(activity, "BottomDialogWebBoxInstruction")
                }
                trackClick("说明")
            }
            R.id.btn_box_setting -> {
                openBoxSetting()
            }
            R.id.btn_box_buy -> {
                openBuyKey()
            }
            R.id.btn_box_give -> {
                openGiveKey()
            }
            R.id.open_box_1 -> {
                // The three open buttons differ only in the count passed to openBoxes and the
                // tracked label.
                openBoxes(1)
                trackClick("开1次")
            }
            R.id.open_box_10 -> {
                openBoxes(10)
                trackClick("开10次")
            }
            R.id.open_box_100 -> {
                openBoxes(100)
                trackClick("开100次")
            }

            // The anchor is clickable and is disabled along with the other controls, but a click
            // on it does nothing here.
            R.id.iv_box_anchor -> {
            }
            R.id.root_layout -> {
                dismiss()
            }
        }
    }

    /**
     * 窗口色彩
     */
    private fun applyWindowColors(@ColorInt statusBarColor: Int) {
        // statusBarColor and navigationBarColor exist from API 21, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for them to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = statusBarColor
            dialog?.window?.navigationBarColor = Color.BLACK
        }
    }

    /**
     * 对话框风格
     */
    private fun initDialogStyle() {
        val dialog = dialog
        // Outside taps do not cancel at first; setControlsEnabled(true) turns this on later, and
        // the next onStart turns it off again.
        dialog?.setCanceledOnTouchOutside(false)

        // 宽度按比例缩放
        val dialogWidth = DensityUtil.dip2px(350.0f)
        // The background is made wider than 350 dp by dividing by 0.98 and capped at the screen
        // width, while its height stays at 350 dp; if 350 dp were 1050 px, the width is 1071 px on
        // a 1080 px screen and 720 px on a 720 px one.
        val boxWidth = (dialogWidth / 0.98f).toInt()
        val minWidth = boxWidth.coerceAtMost(DeviceUtils.getScreenWidth())

        dialog?.window?.let { window ->
            window.attributes.dimAmount = 0.6f

            // 外部布局大小
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 内部背景大小
            backgroundView.layoutParams = backgroundView.layoutParams?.apply {
                width = minWidth
                height = dialogWidth
            }
            window.setGravity(Gravity.CENTER)
        }
    }

    /**
     * 打开充值
     */
    private fun openRecharge() {
        // Recharge opens the lucky value exchange screen.
        openLuckyExchange()
    }

    /**
     * 获取指定的时间部分
     *
     * @param millionSeconds 毫秒
     * @param timeUnit 时间单位
     */
    private fun getTimeUnitPart(millionSeconds: Long, timeUnit: TimeUnit): Long {
        // Minutes are the whole minutes of the span, not wrapped at 60, and seconds the remainder
        // within the last minute; 3,725,000 ms gives 62 and 5, shown as 62:05. Any unit other than
        // MINUTES is treated as seconds.
        return if (timeUnit == TimeUnit.MINUTES) {
            millionSeconds / TimeUnit.MINUTES.toMillis(1)
        } else {
            (millionSeconds % TimeUnit.MINUTES.toMillis(1)) / TimeUnit.SECONDS.toMillis(1)
        }
    }

    /**
     * 赠送钥匙
     */
    private fun openGiveKey() {
        // The gift dialog gets the room id read again from the arguments (0 when there are none)
        // and the current config; when it closes, the config is reloaded and the balance refresh
        // is broadcast.
        GiveKeyFragment().also {
            val args = Bundle()
            args.putLong("KEY_EXTRA_ROOM_ID", arguments?.getLong("KEY_EXTRA_ROOM_ID") ?: 0L)
            args.putSerializable("KEY_EXTRA_CONFIG_BEAN", boxConfig)
            it.arguments = args

            it.setDismissListener {
                loadBoxConfig(true)
                broadcastBalanceRefresh()
            }
            it.show(activity, GiveKeyFragment::class.java.simpleName)
            trackClick("赠送")
        }
    }

    /**
     * 打开宝箱设置
     */
    private fun openBoxSetting() {
        BoxSettingFragment().also {
            // Whenever the settings dialog closes, the config is reloaded with refresh true.
            it.setDismissListener {
                loadBoxConfig(true)
            }
            it.show(activity, BoxSettingFragment::class.java.simpleName)
        }
    }

    /**
     * 购买钥匙
     */
    private fun openBuyKey() {
        val config = boxConfig
        // Same wiring as openGiveKey, except the reload and balance broadcast run on a successful
        // purchase rather than on dismiss.
        BuyKeyFragment().also {
            val args = Bundle()
            args.putSerializable("KEY_EXTRA_CONFIG_BEAN", config)
            args.putLong("KEY_EXTRA_ROOM_ID", arguments?.getLong("KEY_EXTRA_ROOM_ID") ?: 0L)
            it.arguments = args
            it.setBuySucceedListener {
                loadBoxConfig(true)
                broadcastBalanceRefresh()
            }
            it.show(activity, BuyKeyFragment::class.java.simpleName)
            trackClick("购买")
        }
    }

    /**
     * 加载宝箱初始动画
     */
    private fun loadInitialBoxImage() {
        // Chooses the idle animation: while a shape change is due (the test updateBoxConfig uses)
        // it keeps the shape of cachedConfig and displayedBoxType, so the old box stays visible
        // until playBoxChangeAnim runs; otherwise it follows boxConfig and boxType. Miracle art is
        // played with loop 9, normal art with loop 8.
        val apngImageView = treasureBoxView

        val boxType = this@TreasureBoxFragment.boxType
        val displayBoxType = this@TreasureBoxFragment.displayedBoxType
        val boxConfig = this@TreasureBoxFragment.boxConfig
        val cachedConfig = this@TreasureBoxFragment.cachedConfig

        val apngImage: String
        val apngLoop: Int
        if ((boxType == BoxType.Normal && displayBoxType == BoxType.Miracle)
            || (!cachedConfig.needTriggerMiraclePrivilege(displayBoxType) && boxConfig.needTriggerMiraclePrivilege(boxType))
        ) {
            if (cachedConfig.needTriggerMiraclePrivilege(displayBoxType)) {
                apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_initial_new.png")
                apngLoop = 9
            } else {
                apngImage = SourceWrapper.assets("chatroom_bg_box_initial_new.png")
                apngLoop = 8
            }

        } else if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_initial_new.png")
            apngLoop = 9
        } else {
            apngImage = SourceWrapper.assets("chatroom_bg_box_initial_new.png")
            apngLoop = 8
        }

        var playLoop = 0

        val apngRequestBuilder = ApngRequestBuilder.create()
        apngRequestBuilder.load(apngImage)
        apngRequestBuilder.setRepeat()
        apngRequestBuilder.setLoop(apngLoop)
        apngRequestBuilder.into(apngImageView, object : ApngCallback() {
            override fun onAnimationEnd(windows: ApngAnimation?) {
                super.onAnimationEnd(windows)
                // playLoop is local, so every call starts a new count; when the animation ends the
                // idle animation is requested again through a new call.
                if (++playLoop <= 3) {
                    // 播放一次动画
                    loadInitialBoxImage()
                }
            }

            override fun onLoaded(apngDrawable: ApngDrawable) {
                super.onLoaded(apngDrawable)
            }

            override fun onAnimationStop(windows: ApngAnimation?) {
                super.onAnimationStop(windows)
            }
        })
    }

    /**
     * 刷新宝箱状态
     */
    private fun requestBoxState() {
        // With no presenter, nothing is requested.
        presenter?.loadBoxState()
    }

    /** The room says the box changed (keys, state): its state is asked for again. */
    fun refreshTreasureBox() {
        requestBoxState()
    }

    /** Same as refreshTreasureBox (the new-play rooms' name). */
    fun onTreasureBoxChanged() {
        requestBoxState()
    }

    /**
     * 请求宝箱配置
     */
    private fun loadBoxConfig(refresh: Boolean) {
        // Every config load in this class passes through here: refresh false only from onStart,
        // true after opens, purchases, gifts, settings and refreshBoxConfig.
        presenter?.requestBoxConfig(refresh)
    }

    /**
     * 设置开箱按钮与外部点击的可用状态
     */
    private fun setControlsEnabled(enabled: Boolean) {
        // Besides the open controls, disabling also blocks cancel-on-outside-touch and the root
        // layout click, so nothing closes the dialog mid-open; enabling lets outside taps cancel
        // from then on.
        boxAnchor.isEnabled = enabled
        openBox1Button.isEnabled = enabled
        openBox10Button.isEnabled = enabled
        openBox100Button.isEnabled = enabled

        if (enabled) {
            dialog?.setCanceledOnTouchOutside(true)
            rootLayout.isEnabled = true
        } else {
            dialog?.setCanceledOnTouchOutside(false)
            rootLayout.isEnabled = false
        }
    }

    /**
     * 更新宝箱配置信息
     */
    private fun applyBoxConfig(
        config: BoxConfigBean,
        enablePresenter: Boolean,
        changeBoxType: Boolean,
    ) {
        // enablePresenter switches the box view and the three open buttons; changeBoxType is
        // passed on to decide whether the progress views are redrawn.
        updateBoxConfig(config, changeBoxType)
        treasureBoxView.isEnabled = enablePresenter
        openBox1Button.isEnabled = enablePresenter
        openBox10Button.isEnabled = enablePresenter
        openBox100Button.isEnabled = enablePresenter
    }

    private fun updateBoxConfig(config: BoxConfigBean, changeBoxType: Boolean) {
        // The listener sees the new config before any field or view changes.
        this@TreasureBoxFragment.boxConfigListener?.invoke(config)

        this@TreasureBoxFragment.boxConfig = config
        this@TreasureBoxFragment.boxType = BoxType.fromValue(config.boxType)

        keyCounterView.text = config.keysCount.toString()

        val currentBoxType = this@TreasureBoxFragment.displayedBoxType

        val miraclePending = surprisePending.get()
        // A change is due when the new type is Normal while Miracle is shown, or when the shown
        // config fails the miracle check for the shown type while the new config passes it for the
        // new type. While a surprise is pending the change is left to openSurprisedFragment, which
        // runs the same test after the result.
        if (((boxType == BoxType.Normal && currentBoxType == BoxType.Miracle)
                || (!cachedConfig.needTriggerMiraclePrivilege(currentBoxType) && config.needTriggerMiraclePrivilege(boxType))) && !miraclePending) {

            // Progress is drawn at once, while the change animation starts 1 second later.
            updateProgressViews(config, changeBoxType)
            UIHandler.create().postDelayed({
                playBoxChangeAnim()
            }, 1000)
        } else {
            updateProgressViews(config, changeBoxType)
        }
    }

    /**
     * 更新宝箱背景与标签
     */
    private fun updateBoxVisuals() {
        // Background and label follow boxConfig and boxType, the new state, which is why
        // playBoxChangeAnim calls this again when it finishes; the lighting drawable is the same
        // in both cases.
        val boxType = boxType
        val boxConfig = boxConfig
        val backgroundView = backgroundView
        val lightingView = lightingView
        val boxLabelView = boxLabelView

        if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            // 背景 ------------------------------------------------------
            ImageLoader2.loadSource(SourceWrapper.res(R.drawable.bg_miracle_box_background)).options().also {
                it.setScaleType(ImageView.ScaleType.FIT_XY)
                it.build().into(backgroundView)
            }
        } else {
            // 背景 ------------------------------------------------------
            ImageLoader2.loadSource(SourceWrapper.res(R.drawable.bg_treasure_box_background)).options().also {
                it.setScaleType(ImageView.ScaleType.FIT_XY)
                it.build().into(backgroundView)
            }
        }

        if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            // 标签 ------------------------------------------------------
            lightingView.background = ResUtil.getDrawable(R.drawable.bg_treasure_box_lighting)
            boxLabelView.setImageResource(R.drawable.ic_miracle_box_label)
        } else {
            // 标签 ------------------------------------------------------
            lightingView.background = ResUtil.getDrawable(R.drawable.bg_treasure_box_lighting)
            boxLabelView.setImageResource(R.drawable.ic_treasure_box_label)
        }
    }

    /**
     * 开启宝箱
     *
     * @param openCount 开启次数
     */
    private fun openBoxes(openCount: Int) {
        // A pending surprise blocks new opens until the loading animation claims it.
        if (surprisePending.get()) {
            // 阻止重复操作事件
            return
        }

        // 钥匙不足
        val config = boxConfig
        // For example, with 7 keys, opening 10 or 100 only shows the insufficient-keys toast and
        // sends nothing.
        if (openCount > config.keysCount) {
            ToastUtil.s(R.string.chat_room_label_box_keys_insufficient)
            return
        }

        val presenter = presenter
        val roomId = roomId ?: return
        // The open type comes from the config's no-argument miracle check, not from boxType.
        val openType = if (config.needTriggerMiraclePrivilege()) BoxType.Miracle else BoxType.Normal
        presenter.openBox(openType, roomId, openCount)
        // Controls stay disabled until openSurprisedFragment, onOpenBoxFailed or the 5 second
        // message 2 enables them again.
        setControlsEnabled(false)
    }

    /**
     * 宝箱开启声音
     */
    private fun playOpenSound() {
        // Without a context no sound is played.
        if (context == null) {
            return
        }

        val soundPlayer = SoundPlayerBuilder.from(context)
        soundPlayer.load(SourceWrapper.assets("music_treasure_box_open.mp3"))
        soundPlayer.play(object : SoundPlayer.Callback() {})
    }

    /**
     * 宝箱启动动画
     */
    private fun playStartedAnim() {
        // Chooses the started art like loadInitialBoxImage does, except that the first change case
        // here is a new Miracle type over a shown Normal one.
        val apngImageView = treasureBoxView

        // 播放
        val boxType = this@TreasureBoxFragment.boxType
        val displayBoxType = this@TreasureBoxFragment.displayedBoxType
        val boxConfig = this@TreasureBoxFragment.boxConfig
        val cachedConfig = this@TreasureBoxFragment.cachedConfig

        val apngImage: String
        val apngLoop: Int
        if ((boxType == BoxType.Miracle && displayBoxType == BoxType.Normal)
            || (!cachedConfig.needTriggerMiraclePrivilege(displayBoxType) && boxConfig.needTriggerMiraclePrivilege(boxType))
        ) {
            if (cachedConfig.needTriggerMiraclePrivilege(displayBoxType)) {
                apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_started_new.png")
                apngLoop = 9
            } else {
                apngImage = SourceWrapper.assets("chatroom_bg_box_started_new.png")
                apngLoop = 8
            }

        } else if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_started_new.png")
            apngLoop = 9
        } else {
            apngImage = SourceWrapper.assets("chatroom_bg_box_started_new.png")
            apngLoop = 8
        }

        // The running animation is stopped first; a failure there is only logged so the new one
        // still plays.
        try {
            // 停止上次播放
            apngImageView.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // 延迟640毫秒再启动加载动画
        UIHandler.get().postDelayed({
            // The hand-over to the loading animation is tried from three places: this 640 ms
            // timer, the end and each repeat of the started animation. Whichever comes first wins,
            // because playLoadingAnim clears boxOpened.
            if (boxOpened.get()) {
                // 启送加载动画
                playLoadingAnim()
            }
        }, TimeUnit.MILLISECONDS.toMillis(640))
        val apngRequestBuilder = ApngRequestBuilder.create()
        apngRequestBuilder.load(apngImage)
        apngRequestBuilder.setPlayCount(1)
        apngRequestBuilder.setLoop(apngLoop)
        apngRequestBuilder.setPlayMode(3)

        apngRequestBuilder.into(apngImageView, object : ApngCallback() {

            override fun onAnimationEnd(windows: ApngAnimation?) {
                super.onAnimationEnd(windows)
                if (boxOpened.get()) {
                    // 启送加载动画
                    playLoadingAnim()
                }
            }

            override fun onLoaded(apngDrawable: ApngDrawable) {
                super.onLoaded(apngDrawable)
            }

            override fun onAnimationStop(windows: ApngAnimation?) {
                super.onAnimationStop(windows)
            }

            override fun onRepeat(windows: ApngAnimation?, loop: Int, index: Int) {
                super.onRepeat(windows, loop, index)

                if (boxOpened.get()) {
                    // 启送加载动画
                    playLoadingAnim()
                }
            }
        })
    }

    /**
     * 宝箱加载动画
     */
    private fun playLoadingAnim() {
        // Clearing boxOpened first keeps the remaining started-animation callbacks from restarting
        // this animation.
        boxOpened.set(false)

        val apngImageView = treasureBoxView

        val boxType = this@TreasureBoxFragment.boxType
        val displayBoxType = this@TreasureBoxFragment.displayedBoxType
        val boxConfig = this@TreasureBoxFragment.boxConfig
        val cachedConfig = this@TreasureBoxFragment.cachedConfig

        val apngImage: String
        val apngLoop: Int
        if ((boxType == BoxType.Miracle && displayBoxType == BoxType.Normal)
            || (!cachedConfig.needTriggerMiraclePrivilege(displayBoxType) && boxConfig.needTriggerMiraclePrivilege(boxType))
        ) {
            if (cachedConfig.needTriggerMiraclePrivilege(displayBoxType)) {
                apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_loading_new.png")
                apngLoop = 9
            } else {
                apngImage = SourceWrapper.assets("chatroom_bg_box_loading_new.png")
                apngLoop = 8
            }

        } else if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_loading_new.png")
            apngLoop = 9
        } else {
            apngImage = SourceWrapper.assets("chatroom_bg_box_loading_new.png")
            apngLoop = 8
        }

        var playLoop = 0

        // 播放
        val apngRequestBuilder = ApngRequestBuilder.create()
        apngRequestBuilder.load(apngImage)
        apngRequestBuilder.setRepeat()
        apngRequestBuilder.setLoop(apngLoop)

        // The loading animation repeats; each end requests it again through a new call with its
        // own local counter, and the frame listener is where a pending surprise is picked up.
        apngRequestBuilder.into(apngImageView, object : ApngCallback(), ApngRequestBuilder.OnFrameListener {
            override fun onAnimationEnd(windows: ApngAnimation?) {
                super.onAnimationEnd(windows)
                if (++playLoop <= 3) {
                    playLoadingAnim()
                } else {
                    if (surprisePending.compareAndSet(true, false)) {
                        playSurprisedAnim()
                    }
                }
            }

            // Once frame 6 or later is reached while a surprise is pending, compareAndSet lets
            // exactly one caller clear the flag and start the surprised animation; later frames
            // find it false. If the result has not arrived yet, frames keep being checked on every
            // loop until it does.
            override fun onFrame(windows: ApngAnimation?, loop: Int, frame: Int) {
                if (this@TreasureBoxFragment.boxConfig.needTriggerMiraclePrivilege(this@TreasureBoxFragment.displayedBoxType)) {
                    if (frame >= 6) {
                        if (surprisePending.compareAndSet(true, false)) {
                            playSurprisedAnim()
                        }
                    }
                } else {
                    if (frame >= 6) {
                        if (surprisePending.compareAndSet(true, false)) {
                            playSurprisedAnim()
                        }
                    }
                }
            }

            override fun onLoaded(apngDrawable: ApngDrawable) {
                super.onLoaded(apngDrawable)
            }

            override fun onAnimationStop(windows: ApngAnimation?) {
                super.onAnimationStop(windows)
            }
        })
    }

    /**
     * 宝箱惊喜动画
     */
    private fun playSurprisedAnim() {
        // Same chooser as the started animation, with the surprised art.
        val apngImageView = treasureBoxView

        val boxType = this@TreasureBoxFragment.boxType
        val displayBoxType = this@TreasureBoxFragment.displayedBoxType
        val boxConfig = this@TreasureBoxFragment.boxConfig
        val cachedConfig = this@TreasureBoxFragment.cachedConfig

        val apngImage: String
        val apngLoop: Int
        if ((boxType == BoxType.Miracle && displayBoxType == BoxType.Normal)
            || (!cachedConfig.needTriggerMiraclePrivilege(displayBoxType) && boxConfig.needTriggerMiraclePrivilege(boxType))
        ) {
            if (cachedConfig.needTriggerMiraclePrivilege(displayBoxType)) {
                apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_surprised_new.png")
                apngLoop = 9
            } else {
                apngImage = SourceWrapper.assets("chatroom_bg_box_surprised_new.png")
                apngLoop = 8
            }

        } else if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            apngImage = SourceWrapper.assets("chatroom_bg_miracle_box_surprised_new.png")
            apngLoop = 9
        } else {
            apngImage = SourceWrapper.assets("chatroom_bg_box_surprised_new.png")
            apngLoop = 8
        }

        // The open sound plays only when the config allows it, and does so on every call, replays
        // included.
        if (boxConfig.isOpenPlaySound()) {
            // 宝箱开启音效 ----------------------------------------------
            playOpenSound()
        }

        try {
            // 停止上次播放
            apngImageView.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // 播放
        val apngRequestBuilder = ApngRequestBuilder.create()
        apngRequestBuilder.load(apngImage)
        apngRequestBuilder.setPlayCount(1)
        apngRequestBuilder.setLoop(apngLoop)
        apngRequestBuilder.setPlayMode(1)

        // The result dialog is opened from onRepeat, and also from onAnimationEnd once the end
        // counter passes 3, where the counter is reset to 0.
        apngRequestBuilder.into(apngImageView, object : ApngCallback() {
            override fun onAnimationEnd(windows: ApngAnimation?) {
                super.onAnimationEnd(windows)
                if (++surprisedPlayLoop <= 3) {
                    playSurprisedAnim()
                } else {
                    surprisedPlayLoop = 0
                    openSurprisedFragment()
                }
            }

            override fun onRepeat(windows: ApngAnimation?, loop: Int, index: Int) {
                super.onRepeat(windows, loop, index)

                openSurprisedFragment()
            }

            override fun onLoaded(apngDrawable: ApngDrawable) {
                super.onLoaded(apngDrawable)
            }

            override fun onAnimationStop(windows: ApngAnimation?) {
                super.onAnimationStop(windows)
            }
        })
    }

    /**
     * 宝箱改变外形
     */
    private fun playBoxChangeAnim() {
        // The target shape comes from the latest state: miracle art when boxConfig passes the
        // miracle check for boxType, treasure art otherwise.
        val boxType = this@TreasureBoxFragment.boxType
        val boxConfig = this@TreasureBoxFragment.boxConfig

        var apngImageId = SourceWrapper.assets("bg_box_change_to_treasure_new.png")

        if (boxConfig.needTriggerMiraclePrivilege(boxType)) {
            // 改变Miracle
            apngImageId = SourceWrapper.assets("bg_box_change_to_miracle_new.png")
        }

        val apngImageView = treasureBoxView

        try {
            // 停止上次播放
            apngImageView.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // The shown state is committed before the animation plays, so afterwards the idle chooser
        // and the change test find no change due.
        displayedBoxType = boxType
        cachedConfig = boxConfig

        val tapngRequestBuilder = ApngRequestBuilder.create()
        tapngRequestBuilder.load(apngImageId)
        tapngRequestBuilder.setPlayCount(1)
        tapngRequestBuilder.setLoop(7)

        // 播放
        tapngRequestBuilder.into(apngImageView, object : ApngCallback() {
            // When the change ends or is stopped, the background and label switch to the new shape
            // and the idle animation resumes 500 ms later.
            override fun onAnimationEnd(windows: ApngAnimation?) {
                super.onAnimationEnd(windows)
                updateBoxVisuals()

                UIHandler.get().apply {
                    postDelayed({
                        loadInitialBoxImage()
                    }, 500L)
                }
            }

            override fun onAnimationStop(windows: ApngAnimation?) {
                super.onAnimationStop(windows)
                updateBoxVisuals()

                UIHandler.get().apply {
                    postDelayed({
                        loadInitialBoxImage()
                    }, 500L)
                }
            }
        })
    }

    /**
     * 奇迹宝箱进度显示 / 宝箱数量
     *
     * @param config 宝箱详细信息
     * @param refreshTotal 是否刷新进度
     */
    private fun updateProgressViews(config: BoxConfigBean, refreshTotal: Boolean) {
        // With refreshTotal false nothing is touched, not even the countdown message.
        if (!refreshTotal) return

        // Self progress
        val boxLayout = boxLayout
        val miracleProgressAnim = miracleProgressAnim
        val progressText1 = progressText1
        val progressText2 = progressText2

        val handler = handler

        // Any ticking countdown is removed first, so at most one message 1 chain runs after this
        // call.
        handler.removeMessages(1)

        // When the config passes the miracle check, the countdown texts are shown and message 1
        // starts the ticks; otherwise the progress bar and the self progress text are shown. In
        // both cases the container is visible only if isSupportMiracle.
        if (config.needTriggerMiraclePrivilege()) {
            // Miracle Progress -----------------------------------------

            if (config.isSupportMiracle()) {
                boxLayout.visibility = View.VISIBLE
            } else {
                boxLayout.visibility = View.GONE
            }

            miracleProgressAnim.visibility = View.INVISIBLE
            progressText1.visibility = View.VISIBLE
            progressText2.visibility = View.VISIBLE

            // The first tick runs at once, and FragmentHandler then repeats it every second.
            handler.sendEmptyMessage(1)
        } else {
            // Progress Indicator ---------------------------------------

            if (config.isSupportMiracle()) {
                boxLayout.visibility = View.VISIBLE
            } else {
                boxLayout.visibility = View.GONE
            }

            miracleProgressAnim.visibility = View.VISIBLE
            progressText1.visibility = View.GONE
            progressText2.visibility = View.VISIBLE

            // 获取奇迹宝箱特权
            if (config.selfBoxOpen < config.selfBoxTotal) {
                // While selfBoxOpen is below selfBoxTotal, both counts are shown, for example 3
                // and 10; at or above the total the already-privileged text is shown instead.
                progressText2.text =
                    ResUtil.getString(R.string.chat_room_label_box_progress_get_miracle_privilege, config.selfBoxOpen, config.selfBoxTotal)
            } else {
                progressText2.text = ResUtil.getString(R.string.chat_room_label_box_progress_yet_miracle_privilege)
            }

            // Progress Bar
            val progress = config.treasureBoxOpen * 1.0f / config.treasureBoxTotal
            // The bar is 176 dp times treasureBoxOpen / treasureBoxTotal, never below 20 dp: 30 of
            // 120 gives 0.25 and 44 dp, while 5 of 120 gives about 7.3 dp, raised to 20 dp.
            val layoutParams = miracleProgressAnim.layoutParams
            if (layoutParams != null) {
                layoutParams.width = DensityUtil.dip2px(20.0f).coerceAtLeast((DensityUtil.dip2px(176.0f) * progress).toInt())
            }
            // Assigning the params back makes the view lay out again with the new width.
            miracleProgressAnim.layoutParams = layoutParams
        }
    }

    /**
     * 奇迹宝箱进度显示
     */
    private fun updateCountdown(container: ViewGroup, config: BoxConfigBean) {
        // Called every second by message 1 with the current boxConfig and boxLayout; the texts are
        // looked up inside the container on each call.
        val boxConfig = config

        if (boxConfig.isSupportMiracle()) {
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }

        val progressText1 = container.findViewById<TextView>(R.id.tv_box_progress_1)
        progressText1.setText(R.string.chat_room_label_miracle_box)
        progressText1.visibility = View.VISIBLE

        val progressText2 = container.findViewById<TextView>(R.id.tv_box_progress_2)
        progressText2.visibility = View.VISIBLE

        val now = TimeManager.getInstance().serviceTime
        // The span between the config's lastTimestamp, scaled by 1000, and the server time is
        // shown as minutes:seconds; a negative span shows 00:00.
        val diff = TimeUtils.getTimeSpan(boxConfig.lastTimestamp * 1000, now, 1)
        if (diff >= 0) {
            // 奇迹宝箱倒计时（剩余分钟:秒数）
            val countdown = String.format(
                Locale.CHINA,
                "%02d:%02d",
                getTimeUnitPart(diff, TimeUnit.MINUTES),
                getTimeUnitPart(diff, TimeUnit.SECONDS)
            )
            progressText2.text = ResUtil.getString(R.string.chat_room_label_miracle_box_countdown, countdown)
        } else {
            // 奇迹宝箱倒计时（剩余分钟:秒数）
            val countdown = String.format(
                Locale.CHINA,
                "%02d:%02d",
                getTimeUnitPart(0L, TimeUnit.MINUTES),
                getTimeUnitPart(0L, TimeUnit.SECONDS)
            )
            progressText2.text = ResUtil.getString(R.string.chat_room_label_miracle_box_countdown, countdown)
        }
    }

    /**
     * 开启惊喜
     */
    private fun openSurprisedFragment() {
        // Controls are re-enabled before the result dialog opens.
        setControlsEnabled(true)

        BoxSurprisedFragment().also {
            val args = Bundle()
            val surprisedBean = surprisedBean
            if (surprisedBean != null) {
                args.putSerializable("KEY_EXTRA_SURPRISED_BEAN", surprisedBean)
            }

            // The event dialog follows only after the result dialog closes, and only if the result
            // says a surprise event was triggered.
            it.setDismissListener {
                if (surprisedBean != null && surprisedBean.isTriggerSurpriseEvent()) {
                    openSurpriseEventFragment()
                }
            }
            it.arguments = args
            it.show(activity, BoxSurprisedFragment::class.java.simpleName)
        }

        val nowBoxType = this@TreasureBoxFragment.displayedBoxType
        val nextBoxType = this@TreasureBoxFragment.boxType
        val boxConfig = this@TreasureBoxFragment.boxConfig
        val cachedConfig = this@TreasureBoxFragment.cachedConfig

        // The change test from updateBoxConfig runs again here, since that method leaves the
        // change to this point while a surprise is pending; otherwise the idle animation resumes.
        if ((nextBoxType == BoxType.Normal && nowBoxType == BoxType.Miracle)
            || (!cachedConfig.needTriggerMiraclePrivilege(nowBoxType) && boxConfig.needTriggerMiraclePrivilege(nextBoxType))
        ) {
            // 替换宝箱外形
            UIHandler.create().postDelayed({
                playBoxChangeAnim()
            }, 1000)
        } else {
            // 恢复初始状态
            loadInitialBoxImage()
        }
    }

    /**
     * 开启惊喜事件的界面
     */
    private fun openSurpriseEventFragment() {
        // Gets the same result bean as the result dialog; without a bean it opens with empty
        // arguments.
        BoxSurprisedEventFragment().also {
            val args = Bundle()
            val surprisedBean = surprisedBean
            if (surprisedBean != null) {
                args.putSerializable("KEY_EXTRA_SURPRISED_BEAN", surprisedBean)
            }
            it.arguments = args
            it.show(activity, BoxSurprisedEventFragment::class.java.simpleName)
        }
    }

    /**
     * 重新请求宝箱配置
     */
    fun refreshBoxConfig() {
        // Public entry for a config reload with refresh true.
        loadBoxConfig(true)
    }

    /**
     * 界面关闭回调
     */
    fun setDismissListener(listener: () -> Unit) {
        // Only one listener is kept, so a later call replaces it; showTreasureBox sets its own.
        dismissListener = listener
    }

    /**
     * 宝箱配置更新回调
     */
    fun setBoxConfigListener(listener: (BoxConfigBean) -> Unit) {
        // Only one listener is kept; showTreasureBox replaces it with one that does nothing.
        boxConfigListener = listener
    }

    /**
     * 请求宝箱配置，成功后显示宝箱界面
     */
    fun showTreasureBox(activity: Activity) {
        // Fetches the config first and shows the dialog only when errorCode is 0; any other code,
        // an error or a completion without a value shows nothing. The arguments built here are the
        // ones readArguments reads. The host window stops resizing for the keyboard while the box
        // is up and gets ADJUST_RESIZE back on dismiss.
        val userId = UserSession.getUserId()
        BoxConfigApi.getInstance().fetchBoxConfig(this, userId.toInt(), object : Observer<BoxConfigBean> {
            override fun onNext(bean: BoxConfigBean) {
                if (bean.errorCode == 0) {
                    activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    val bundle = Bundle()
                    bundle.putLong("KEY_EXTRA_ROOM_ID", ChatRoomManager.getInstance().roomId)
                    bundle.putInt("KEY_EXTRA_BOX_TYPE", bean.boxType)
                    bundle.putInt("KEY_EXTRA_BOX_OPEN", bean.selfBoxOpen)
                    bundle.putInt("KEY_EXTRA_BOX_TOTAL", bean.selfBoxTotal)
                    // The whole bean is passed as a parcelable, while the key dialogs get the
                    // config as a serializable.
                    bundle.putParcelable("KEY_EXTRA_BOX_BEAN", bean)
                    this@TreasureBoxFragment.arguments = bundle
                    setDismissListener {
                        activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }
                    setBoxConfigListener { _ -> }
                    show(activity, TreasureBoxFragment::class.java.simpleName)
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 点击埋点
     */
    private fun trackClick(name: String) {
        // Every button click is tracked under one event name, with the button label as its only
        // property.
        EventTracker().apply {
            setEventName("ChestButton")
            put("ButtonName1", name)
            track()
        }
    }

    /**
     * 广播刷新余额
     */
    private fun broadcastBalanceRefresh() {
        // Sends the balance refresh action through the process broadcast center, using the
        // fragment's context.
        ProcessBroadcastCenter.getInstance().action("ACTION_LUCKY_WISH_BALANCE").broadcast(context)
    }

    /**
     * 打开幸运值充值界面
     */
    private fun openLuckyExchange() {
        // The room id is placed in the route's JSON as a string, which reads null when roomId is
        // null; the screen opens from the top activity.
        val url = "sampleapp://globalFloatRNView?result={\"routeName\":\"LUCKY_EXCHANGE\",\"json\":{\"roomId\":\"$roomId\"}}"
        AppManager2.getInstance().navigator?.open(AppManager.getAppManager().topActivity(), url, "幸运值充值", null)
    }

    /**
     * 广播接收器，更新余额
     */
    inner class RechargeReceiver : BroadcastReceiver() {
        /**
         * Only RECHARGE_SUCCEED counts, and only while the fragment is not detached and is
         * showing; the balance refresh action is then broadcast again.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            val action = intent.action
            if (action != null) {
                if (action == "RECHARGE_SUCCEED" && !this@TreasureBoxFragment.isDetached && this@TreasureBoxFragment.isShowing) {
                    broadcastBalanceRefresh()
                }
            }
        }
    }
}
