/*
 * Shows a dialog for giving box keys to another user in a room. The user picks a recipient from a
 * tabbed list and sets a key count, and the dialog then asks the presenter to give the keys.
 * initWidgets binds the views. onActivityCreated reads the room id and BoxConfigBean from the
 * arguments, and the config must be set before any price is computed. The minus and plus buttons
 * and the text watcher share keyCount and keep the total price label in step with it. A tab change
 * loads users through the presenter, the chosen user is kept in userLayout's tag, and commit sends
 * roomId, that user and keyCount to giveKeys.
 */
package com.evmebex.chatroom.bbox.givekey

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.image.loader.ImageLoader2
import app.module.room.box.presenter.GiveKeyPresenter
import app.module.room.box.presenter.GiveKeyPresenterImpl
import app.module.room.box.presenter.GiveKeyView
import app.core.service.AppManager2
import app.module.widget.filter.MaxDigitsInputFilter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxAvailableUserVo
import com.evmebex.chatroom.bbox.entity.BoxAvailableUserVo.RoomAvailableUserBean
import com.evmebex.chatroom.bbox.entity.BoxChoiceBean
import com.evmebex.chatroom.bbox.entity.BoxConfigBean
import com.evmebex.chatroom.bbox.widgets.TreasureBoxButton
import com.evmebex.chatroomres.R as ChatRoomResR
import com.evmebex.widgets.imageview.CircleImageView
import com.evmebex.widgets.keyboard.KeyboardStateLayout

class GiveKeyFragment :
    BaseMvpDialogFragment<GiveKeyView, GiveKeyPresenter>(),
    GiveKeyView,
    KeyboardStateLayout.SoftInputChangeListener {

    /**
     * Enum entries in Types are built statically, so they fetch their labels through this lookup,
     * which does not need a fragment instance.
     */
    companion object {
        fun getString2(resId: Int): String = ResUtil.getString(resId)
    }

    override fun getFragmentTag() = GiveKeyFragment::class.java.simpleName

    override fun getResourceId() = R.layout.fragment_give_key

    private lateinit var background: ImageView
    private lateinit var userLayout: FrameLayout
    private lateinit var userAdapter: UserAdapter
    private lateinit var choiceAvatar: CircleImageView
    private lateinit var choiceUser: TextView
    private lateinit var keyMinus: ImageView
    private lateinit var keyCounter: EditText
    private lateinit var keyMoney: TextView
    private lateinit var giveCommit: TreasureBoxButton

    private lateinit var configBean: BoxConfigBean
    private var balance: BalanceEntity? = null

    private val rechargeReceiver by lazy { RechargeReceiver() }

    /**
     * Sizes the panel from a fixed 460dp height, with a width of 75% of that capped at screen
     * width. With a density of 3, the height is 1380px and the desired width is 1035px, so a
     * 1080px-wide screen keeps 1035. It is called from onStart, after initWidgets has set
     * background.
     */
    fun initDialogStyle() {
        dialog?.setCanceledOnTouchOutside(false)

        val height = DensityUtil.dip2px(460F)
        val desired = (height * 0.75F).toInt()
        val width = desired.coerceAtMost(DeviceUtils.getScreenWidth())

        val window = dialog?.window
        if (window != null) {
            // The window fills the screen with no dimming, so taps outside the panel land on
            // root_layout and go through onClick instead of the dialog's outside-touch cancel.
            window.attributes.dimAmount = 0F
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            background.layoutParams = background.layoutParams?.apply {
                this.width = width
                this.height = height
            }
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun initWidgets() {
        super.initWidgets()

        val rootLayout = findViewById<KeyboardStateLayout>(R.id.root_layout)
        // root_layout handles outside taps and also reports keyboard open and close through
        // onStateChanged.
        rootLayout.setOnClickListener(this)
        rootLayout.setSoftInputChangeListener(this)

        val closeButton = findViewById<ImageView>(R.id.iv_dialog_close)
        closeButton.setOnClickListener(this)

        val background = findViewById<ImageView>(R.id.iv_background)
        // The click listener on the panel image consumes taps on the panel, so they do not fall
        // through to root_layout and dismiss the dialog.
        background.setOnClickListener(this)
        val backgroundRequest = ImageLoader2
            .load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_background_big))
            .builder()
        backgroundRequest.scaleType(ImageView.ScaleType.FIT_CENTER)
        backgroundRequest.build().into(background)
        this.background = background

        val groupLayout = findViewById<RadioGroup>(R.id.group_layout)
        // The checked radio id is passed as is, and requestUsersByType maps it to a list type.
        groupLayout.setOnCheckedChangeListener { _, i -> requestUsersByType(i) }

        // Checks the room tab once the first layout pass is done
        val roomButton = findViewById<RadioButton>(R.id.rb_room)
        // requestUsersByType does nothing while roomId is null, so this default check depends on
        // readArguments having run before the first layout pass.
        roomButton
            .viewTreeObserver
            .addOnGlobalLayoutListener(DefaultRoomChecker(roomButton, groupLayout))

        userLayout = findViewById(R.id.user_layout)

        val userRecycler = findViewById<RecyclerView>(R.id.recycler)
        userRecycler.layoutManager = LinearLayoutManager(context)
        userRecycler.addItemDecoration(ItemSpacingDecoration())
        userAdapter = UserAdapter()
        // The clicked bean is stored in userLayout.tag, which commit reads back. If the item is
        // not a RoomAvailableUserBean, the tag becomes null and no avatar or name is filled.
        userAdapter.setOnItemClickListener { adapter, _, i ->
            userLayout.tag = (adapter.getItem(i) as? RoomAvailableUserBean)
                ?.also { item ->
                    val avatarRequest = ImageLoader2.load(item.avatar)
                    avatarRequest.userId(item.userId)
                    avatarRequest.into(choiceAvatar)
                    StringUtils.fillSafeContent(choiceUser, item.username)
                }
        }
        userAdapter.bindToRecyclerView(userRecycler)
        userAdapter.setEmptyView(R.layout.holder_available_user_empty_layout)

        // The item click listener reads these views only when an item is clicked, which happens
        // after they are assigned here.
        choiceAvatar = findViewById(R.id.iv_choice_avatar)
        choiceUser = findViewById(R.id.tv_choice_user)

        val keyMinus = findViewById<ImageView>(R.id.iv_key_minus)
            .also {
                // keyCount still holds its initial 0 here, so the minus button starts disabled.
                it.isEnabled = ! (keyCount <= 0)
                it.setOnClickListener(this)
            }

        findViewById<ImageView>(R.id.iv_key_plus)
            .also { it.setOnClickListener(this) }

        val keyCounter = findViewById<EditText>(R.id.et_key_counter)
            .also {
                // The text is set before the watcher is attached, so the initial "0" does not run
                // KeyCounterWatcher.
                it.setText(this.keyCount.toString())
                it.addTextChangedListener(KeyCounterWatcher(keyCounter = it, giveKeyFragment = this))
            }

        val keyMoney = findViewById<TextView>(R.id.tv_money_number)

        val giveCommit = findViewById<TreasureBoxButton>(R.id.iv_give_commit)
            .also { button ->
                button.isEnabled = false
                // The button's action click goes through the shared onClick, which handles it
                // under the iv_give_commit branch.
                button.setOnActionClickListener { this.onClick(button) }
            }

        // The local views shadow the lateinit fields until they are copied into them here.
        this.keyMinus = keyMinus
        this.keyCounter = keyCounter
        this.keyMoney = keyMoney
        this.giveCommit = giveCommit
    }

    private var keyCount = 0

    /**
     * Multiplies the count by the per-key price, so 5 keys at a keyLuckPrice of 20 give 100.
     * configBean is lateinit, so calling this before readArguments sets it throws.
     */
    fun getTotalPrice(): Int = keyCount * configBean.keyLuckPrice

    override fun createPresenter(): GiveKeyPresenter = GiveKeyPresenterImpl()

    override fun onUsersLoaded(result: BoxAvailableUserVo) {
        // A null list becomes an empty one, which lets the adapter show its empty view.
        userAdapter.replaceData(result.users ?: arrayListOf())
    }

    override fun onBalanceLoaded(entity: BalanceEntity) {
        // The cached balance gates commit, which returns while it is null, and supplies the amount
        // shown in the recharge dialog.
        balance = entity
    }

    override fun onGiveSucceed(result: Int) {
        // Re-enables the button that commit disabled before calling giveKeys.
        giveCommit.isEnabled = true
        ToastUtil.s(R.string.chat_room_label_box_give_keys_succeed)
        // The listener runs before dismiss, and this is its only caller.
        dismissListener?.invoke()
        dismiss()
    }

    override fun onGiveError(code: Int) {
        giveCommit.isEnabled = true
        // Only codes 1110 and 1114 get handling, and any other code just re-enables the button.
        when (code) {
            1110 -> {
                showRechargeDialog()
            }

            1114 -> {
                openLuckyExchange()
            }
        }
    }

    private fun showRechargeDialog() {
        // When no balance is loaded yet, 0 is passed. If rechargeService returns null, nothing is
        // shown.
        AppManager2.getInstance().rechargeService()?.let {
            it.showRecharge(
                activity,
                balance?.gou_liang_num ?: 0L,
                0L,
                2,
                ResUtil.getString(ChatRoomResR.string.a_1000101)
            )
        }
    }

    private fun openLuckyExchange() {
        // Builds a route URL whose result parameter carries a JSON object with the current roomId,
        // then opens it on the top activity.
        val navigationUrl =
            "sampleapp://globalFloatRNView?result={\"routeName\":\"LUCKY_EXCHANGE\",\"json\":{\"roomId\":\"$roomId\"}}"
        AppManager2.getInstance().routerService()
            ?.open(AppManager.getAppManager().topActivity(), navigationUrl, "幸运值充值", null)
    }

    private fun requestBalance() {
        presenter.requestBalance()
    }

    private var roomId: Long? = null

    /**
     * Dismisses when arguments is null or the config bean is absent. `return dismiss()` leaves the
     * method with dismiss's Unit result.
     */
    private fun readArguments() {
        arguments?.getLong("KEY_EXTRA_ROOM_ID")
            ?.also { roomId = it } ?: return dismiss()
        (
            arguments
                ?.getSerializable("KEY_EXTRA_CONFIG_BEAN") as BoxConfigBean?
            )
            ?.also { configBean = it } ?: return dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This must run before getTotalPrice and the filter below, because both read configBean.
        readArguments()

        keyMoney.text = getTotalPrice().toString()

        // Limits input to as many digits as keyMaxNum has, for example 2 digits when keyMaxNum is
        // 99. The message is filled with that limit.
        keyCounter.filters = arrayOf<InputFilter>(
            MaxDigitsInputFilter(
                configBean.keyMaxNum.toString().length,
                String.format(
                    getString(R.string.chat_room_label_box_buy_key_counter_plus_limit),
                    configBean.keyMaxNum
                )
            )
        )

        rechargeReceiver.let {
            // Listens for RECHARGE_SUCCEED so the balance can refresh after a recharge. onDestroy
            // unregisters the receiver.
            ProcessBroadcastCenter.getInstance().registerReceiver(
                this.context,
                it,
                "RECHARGE_SUCCEED"
            )
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            // Subtracts one increment. With an increment of 5, a count of 3 gives -2, which
            // disables minus and leaves the count unchanged. A count of 5 gives 0, which clears
            // the field, and a count of 10 gives 5.
            R.id.iv_key_minus -> {
                val increment = configBean.keyIncrement
                val limitMax = configBean.keyMaxNum
                val plusTotal = keyCount - increment
                if (plusTotal <= 0) {
                    keyMinus.isEnabled = false
                    if (plusTotal == 0) {
                        this.keyCount = plusTotal
                        // Clearing also runs KeyCounterWatcher, which sets keyCount to 0 and
                        // refreshes the price.
                        keyCounter.editableText.clear()
                        keyCounter.setSelection(keyCounter.editableText.length)
                    }
                } else {
                    keyMinus.isEnabled = true
                    keyCounter.setText("$plusTotal")
                    keyCounter.setSelection(keyCounter.editableText.length)
                    this.keyCount = plusTotal
                }
                keyMoney.text = getTotalPrice().toString()
            }

            // Adds one increment, and the result must stay at or below keyMaxNum. With keyMaxNum
            // 99 and an increment of 5, a count of 95 would reach 100, so a toast is shown and the
            // count stays at 95.
            R.id.iv_key_plus -> {
                val increment = configBean.keyIncrement
                val limitMax = configBean.keyMaxNum
                val plusTotal = keyCount + increment
                keyMinus.isEnabled = true
                if (plusTotal > limitMax) {
                    ToastUtil.s(
                        String.format(
                            this.getString(R.string.chat_room_label_box_buy_key_counter_plus_limit),
                            configBean.keyMaxNum
                        )
                    )
                } else {
                    // setText also runs KeyCounterWatcher, which parses the same value into
                    // keyCount.
                    keyCounter.setText("$plusTotal")
                    keyCounter.setSelection("$plusTotal".length)
                    this.keyCount = plusTotal
                }
                keyMoney.text = getTotalPrice().toString()
            }

            // The count must be between 1 and keyMaxNum. After that, a loaded balance, a selected
            // user and a roomId are required, and commit returns silently if any is missing.
            R.id.iv_give_commit -> {
                val minCount = keyCount
                val maxCount = configBean.keyMaxNum

                when {
                    minCount <= 0 -> {
                        ToastUtil.s(R.string.chat_room_label_box_give_key_counter_minus_limit)
                        return
                    }
                    minCount > maxCount -> {
                        ToastUtil.s(
                            String.format(
                                this.getString(R.string.chat_room_label_box_buy_key_counter_plus_limit),
                                configBean.keyMaxNum
                            )
                        )
                        return
                    }
                    else -> {
                        if (balance == null) return
                        val user = userLayout.tag as? RoomAvailableUserBean ?: return
                        val roomId = roomId ?: return
                        // Stays disabled until onGiveSucceed or onGiveError re-enables it.
                        giveCommit.isEnabled = false
                        presenter.giveKeys(
                            roomId,
                            user.userId,
                            keyCount
                        )
                    }
                }
            }

            // Panel taps are consumed here on purpose and do nothing.
            R.id.iv_background -> Unit

            R.id.root_layout -> {
                // When the keyboard is open, a tap outside only hides it, so a second tap is
                // needed to dismiss.
                when (keyboardState) {
                    KeyboardStateLayout.State.Open -> {
                        KeyboardUtils.hideKeyboard(keyCounter)
                    }
                    else -> {
                        dismiss()
                    }
                }
            }

            R.id.iv_dialog_close -> {
                when (keyboardState) {
                    KeyboardStateLayout.State.Open -> {
                        KeyboardUtils.hideKeyboard(keyCounter)
                    }
                    else -> {
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the resize dialog theme when an activity is present, and the default dialog
        // otherwise.
        return if (activity == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            Dialog(activity!!, R.style.Theme_Resize_Dialog)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the receiver registered in onActivityCreated.
        rechargeReceiver.let {
            ProcessBroadcastCenter.getInstance().unregisterReceiver(this.context, it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Window colors and layout are applied on every start, and the balance is reloaded each
        // time as well.
        applyWindowColors(Color.TRANSPARENT)
        initDialogStyle()
        requestBalance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the window background before the base view setup runs.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Adds a 12dp gap above every row except the first.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            position: Int,
            parent: RecyclerView
        ) {
            super.getItemOffsets(outRect, position, parent)
            if (position > 0) {
                outRect.top = DensityUtil.dip2px(12f)
            }
        }
    }

    /**
     * Binds each row's avatar, loaded with the user's id, along with the name and an ID line
     * formatted from gouhao.
     */
    inner class UserAdapter : BaseQuickAdapter<RoomAvailableUserBean, BaseViewHolder>(R.layout.item_available_user_layout) {
        override fun convert(helper: BaseViewHolder, item: RoomAvailableUserBean) {
            val avatar = helper.getView<CircleImageView>(R.id.iv_avatar)
            val username = helper.getView<TextView>(R.id.tv_user_name)
            val gahao = helper.getView<TextView>(R.id.tv_user_id)

            val avatarRequest = ImageLoader2.load(item.avatar)
            avatarRequest.userId(item.userId)
            avatarRequest.into(avatar)
            StringUtils.fillSafeContent(username, item.username)
            StringUtils.fillSafeContent(
                gahao,
                ResUtil.getString(
                    R.string.chat_room_label_id_placeholder,
                    item.gouhao
                )
            )
        }
    }

    /**
     * Maps the tab ids to list types 1 to 4, which are the same codes as in Types. It does nothing
     * until roomId is known.
     */
    private fun requestUsersByType(type: Int) {
        val roomId = this.roomId ?: return
        when (type) {
            R.id.rb_room -> presenter.loadUsers(1, roomId, 0)
            R.id.rb_friend -> presenter.loadUsers(2, roomId, 0)
            R.id.rb_follow -> presenter.loadUsers(3, roomId, 0)
            R.id.rb_fans -> presenter.loadUsers(4, roomId, 0)
        }
    }

    /**
     * Pairs each list type code with its localized label.
     */
    enum class Types(val type: Int, val typeName: String) {
        Room(type = 1, typeName = getString2(R.string.chat_room_label_box_give_filtrate_type_room)),
        Friend(type = 2, typeName = getString2(R.string.chat_room_label_box_give_filtrate_type_friend)),
        Followed(type = 3, typeName = getString2(R.string.chat_room_label_box_give_filtrate_type_followed)),
        Fans(type = 4, typeName = getString2(R.string.chat_room_label_box_give_filtrate_type_fans));

        /**
         * Builds a choice bean carrying this entry's code and label, with filtrateType set to 0.
         */
        private fun buildBoxChoiceBean(): BoxChoiceBean = BoxChoiceBean().apply {
            this.filtrateType = 0
            this.type = this@Types.type
            this.typeName = this@Types.typeName
        }

        companion object
    }


    /**
     * Starts closed and is updated by the KeyboardStateLayout callback. The root and close clicks
     * read it.
     */
    private var keyboardState = KeyboardStateLayout.State.Close

    override fun onStateChanged(state: KeyboardStateLayout.State) {
        keyboardState = state
    }

    /**
     * Keeps keyCount and the price label in sync with typed input. Empty text or a leading zero,
     * such as "05", is cleared and sets the count to 0. Other text is parsed, and a parse failure,
     * such as a number too large for Int, is logged and leaves keyCount unchanged.
     */
    private class KeyCounterWatcher(
        private val keyCounter: EditText,
        private val giveKeyFragment: GiveKeyFragment
    ) : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (s.isEmpty() || s.startsWith("0")) {
                keyCounter.text.clear()
                keyCounter.setSelection(keyCounter.text.length)
                giveKeyFragment.keyCount = 0
                giveKeyFragment.keyMoney.text = "${giveKeyFragment.getTotalPrice()}"
                return
            }
            try {
                val count = Integer.parseInt(s.toString())
                giveKeyFragment.keyMinus.isEnabled = count > 0
                if (count <= 0) {
                    giveKeyFragment.keyCount = 0
                } else {
                    giveKeyFragment.keyCount = count
                }
                giveKeyFragment.keyMoney.text = "${giveKeyFragment.getTotalPrice()}"
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    private inner class RechargeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "RECHARGE_SUCCEED" -> {
                    // Refreshes the balance only while the fragment is attached and the dialog is
                    // showing.
                    if (!isDetached && isShowing) {
                        requestBalance()
                    }
                }
            }
        }
    }

    /**
     * Registers the callback that onGiveSucceed invokes before dismissing.
     */
    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    private var dismissListener: (() -> Unit)? = null

    private class DefaultRoomChecker(
        private val button: RadioButton,
        private val group: RadioGroup
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself first so that the room tab is checked only once, on the first layout
         * pass.
         */
        override fun onGlobalLayout() {
            button.viewTreeObserver.removeOnGlobalLayoutListener(this)
            group.check(R.id.rb_room)
        }
    }

    /**
     * On API 21 and above, sets the status bar to the given color and the navigation bar to black.
     * The system-bar flag is needed for these colors to apply.
     */
    fun applyWindowColors(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = color
            dialog?.window?.navigationBarColor = Color.BLACK
        }
    }

}
