/*
 * Shows a top-anchored menu dialog for a person chat room with three actions: toggling the room
 * lock, opening the room manager, and switching the room's game. The lock state arrives as the
 * "lockStatus" argument and is read in onViewCreated to pick the icon and label. The lock row and
 * the manager's option callback then reuse it to decide whether the confirmation dialog offers
 * locking or unlocking. Confirming calls updateLockStatus, which sends the flipped value to the
 * server and passes the reply to ChatMessageManager's listeners that are ChatRoomPersonView, not
 * back to this menu. Window size, animation and status-bar colour are applied in onStart, once the
 * dialog window exists.
 */
package com.evmebex.chatroom.view.person.manager

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonView
import app.core.chatroom.manager.ChatRoomManager
import app.common.net.rx.observer.callback.DataCallback
import app.common.theme.ThemeConfig
import app.core.user.UserSession
import com.evmebex.android.TipsBean
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ImmersiveModeUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.dialog.CommonListDialog
import core.chat.room.message.ChatMessageManager

class NewPersonMenuView: BasicDialogFragment(), View.OnClickListener {

    /**
     * Lock state read from the "lockStatus" argument in onViewCreated, and 0 when absent. The icon
     * treats only 0 as open, while the confirmation prompts treat only 1 as locked.
     */
    private var lockStatus: Long = 0L
    /**
     * Kept so the confirm row's click handler, which runs later, can close the list dialog it
     * belongs to. It is assigned in showEncryptDialog right after create().
     */
    private var listDialog: CommonListDialog? = null

    lateinit var layoutEncrypt: LinearLayout
    lateinit var encrypt_icon: ImageView
    lateinit var encrypt_title: TextView
    lateinit var llRoomManager: LinearLayout
    lateinit var layoutPlay: LinearLayout

    override fun getFragmentTag(): String {
        return NewPersonMenuView::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.new_person_menu_layout
    }

    /**
     * Full screen width, fixed lyg_dp_140 height, pinned to the top with a top animation. It is
     * called from onStart because the dialog window exists by then; earlier the safe calls would
     * do nothing.
     */
    fun initDialogStyle() {
        dialog?.window?.apply {
            setLayout(DeviceUtils.getScreenWidth(), (ResUtil.getDimens(R.dimen.lyg_dp_140)))
            setWindowAnimations(R.style.dialog_animation_top)
        }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.TOP)
    }

    /**
     * Window.statusBarColor exists only from API 21, hence the check. The flag lets the window
     * paint the bar background itself.
     */
    fun setStatusBarColor(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = (color)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutEncrypt -> {
                // The menu closes first. The next dialog is built on AppManager's top activity
                // rather than on this fragment, so it still appears after the dismiss.
                if (isAdded) dismissAllowingStateLoss()
                // Example: lockStatus 1 opens the unlock prompt; 0 or any other value opens the
                // lock prompt.
                if (ValueOf.toInt(lockStatus) == 0x1) {
                    showEncryptDialog(true)
                } else {
                    showEncryptDialog(false)
                }
            }
            R.id.ll_room_manager -> {
                if (isAdded) dismissAllowingStateLoss()
                showRoomManager()
            }
            R.id.layoutPlay -> {
                // Unlike the other rows, this one keeps the menu open. The request passes the
                // current room and user ids with the fixed value 5, and SwitchGameObserver only
                // toasts the outcome.
                ChatRoomApi.getInstance().switchGame(
                    this,
                    ChatRoomManager.getInstance().currentRoomId(),
                    UserSession.currentUserId(),
                    5,
                    SwitchGameObserver()
                )
            }
        }
    }

    fun showRoomManager() {
        // Does nothing if there is no current room info or room. A null topic_editor_name is
        // passed on as an empty string.
        ChatRoomManager.getInstance().currentRoomInfo()?.room?.apply {
            val managerDialogFragment = PersonManagerDialogFragment.newInstance(this.id, this.topic_editor_name ?: "")
            managerDialogFragment.show(AppManager.getAppManager().topActivity(), "newInstance")
            // Whatever option is reported, the lock prompt opens, because the integer is ignored.
            // It uses lockStatus as read when this menu was created.
            managerDialogFragment.setOptionListener(object: PersonManagerDialogFragment.OptionListener{
                override fun onOptionSelected(integer: Int?) {
                    if (ValueOf.toInt(lockStatus) == 0x1) {
                        showEncryptDialog(true)
                    } else  {
                        showEncryptDialog(false)
                    }
                }
            })
        }
    }

    /**
     * status true means the room is locked now, so the prompt offers unlocking; false keeps the
     * default lock wording.
     */
    fun showEncryptDialog(status: Boolean) {
        var text1 = "是否加锁？"
        var text2 = "加锁"
        if (status) {
            "是否取消加锁？".also {
                text1 = it
            }
            "取消加锁".also {
                text2 = it
            }
        }
        CommonListDialog.Builder(AppManager.getAppManager().topActivity())
            .addItem(
                // Title row, clicking it does nothing
                CommonListDialog.ListItem(text1, { }, Color.parseColor("#5D6167"), 14)
            )
            .addItem(
                CommonListDialog.ListItem(text2, { v ->
                    if (status) {
                        // Sends the opposite of the current state: a locked room gets 0 and an
                        // open one gets 1.
                        updateLockStatus(0x0)
                    } else  {
                        updateLockStatus(0x1)
                    }
                    listDialog?.dismiss()
                }, Color.parseColor("#2E3033"), 16)
            )
            .create()
            .apply {
                listDialog = this
            }
    }

    /**
     * Passes null as the first argument. On success the returned encrypt value goes to
     * ChatMessageManager's listeners, and only those that are ChatRoomPersonView react. A failure
     * with a non-null error shows its errorMsg as a toast.
     */
    fun updateLockStatus(status: Long) {
        // The menu has closed by now: the answer goes to the room screen, which shows the lock and its code.
        ChatRoomApi.getInstance().updateLockStatus(null, ChatRoomManager.getInstance().currentRoomId(), status,
            ApiRequest(null, { encrypt ->
                ChatMessageManager.getInstance().notifyListeners { listener ->
                    (listener as? ChatRoomPersonView<*>)?.onEncryptChanged(encrypt)
                }
            }, { err -> err?.let { ToastUtil.s(it.errorMsg) } }))
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        setStatusBarColor(StringUtils.formatColorWithString("#FBF3E1", 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super and before any view lookup. It styles the top activity, not this
        // dialog's window.
        applyImmersiveMode()
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            this.getString("roomId")
            // getLong gives 0 for a missing key, and a null bundle skips this block, so a menu
            // opened without the value shows the room as open.
            this@NewPersonMenuView.lockStatus = this.getLong("lockStatus")
        }

        layoutEncrypt = view.findViewById(R.id.layoutEncrypt)
        layoutEncrypt.setOnClickListener(this)

        encrypt_icon = view.findViewById(R.id.encrypt_icon)
        encrypt_title = view.findViewById(R.id.encrypt_title)

        // Icon and label show the action on offer: an open room offers locking, and any non-zero
        // state offers unlocking.
        if (ValueOf.toInt(lockStatus) == 0x0) {
            encrypt_icon.setImageResource(R.drawable.person_room_open)
            encrypt_title.setText("房间加锁")
        } else {
            encrypt_icon.setImageResource(R.drawable.person_room_closed)
            encrypt_title.setText("房间解锁")
        }

        llRoomManager = view.findViewById(R.id.ll_room_manager)
        llRoomManager.setOnClickListener(this)

        layoutPlay = view.findViewById(R.id.layoutPlay)
        layoutPlay.setOnClickListener(this)
    }

    fun applyImmersiveMode() {
        // Casts the top activity to AppCompatActivity and passes the same colour twice, plus the
        // current dark-mode flag.
        ImmersiveModeUtils.immersiveAboveAPI23((AppManager.getAppManager().topActivity() as AppCompatActivity),
            ResUtil.getColor(context,R.color.color_ff00f0bb),
            ResUtil.getColor(context,R.color.color_ff00f0bb), ThemeConfig.isDarkMode()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created. Its theme only takes effect on the
        // super path of onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ac: FragmentActivity? = activity
        // With an activity attached, the dialog is built directly with BottomDialogStyle; super is
        // used only when no activity is available.
        return if (ac == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            Dialog(ac, R.style.BottomDialogStyle)
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the menu. Each callback calls super
     * before showing its toast.
     */
    class SwitchGameObserver : DataCallback<TipsBean>() {
        override fun onNext(t: TipsBean) {
            super.onNext(t)
            ToastUtil.s("切换游戏成功")
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.s("切换游戏失败")
        }

    }
}
