/*
 * Shows a top-anchored invite dialog for a game, built from a SudGameBean, with a countdown after
 * which the invite is cancelled as if closed. The companion object hands out one shared instance;
 * createWithBean puts the bean into the arguments, onCreate reads it, and onViewCreated finds the
 * views and calls bindViews, which starts the countdown and fills the avatar, text and buttons.
 * Confirm, cancel, close and timeout each notify the OnInviteListener and end in dismissInvite,
 * which stops the countdown before dismissing. onDestroy clears the shared reference, so the next
 * call builds a fresh fragment.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.sud

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.evmebex.widgets.avatar.IrregularAvatarView
import app.common.image.loader.ImageLoader2
import kotlin.math.abs
import kotlin.math.ceil

class SudGameInviteDialogFragment: BasicDialogFragment(), View.OnClickListener {


    lateinit var tvTips: TextView
    lateinit var rootView: RelativeLayout
    lateinit var flBg: FrameLayout
    lateinit var ivClose: ImageView
    lateinit var ivAvatar: IrregularAvatarView

    lateinit var tvOk: TextView
    lateinit var tvCancel: TextView
    private var listener: OnInviteListener? = null

    /**
     * Optional colour string for the confirm button, parsed in onViewCreated; bindViews sets its
     * own colour afterwards whenever a bean is present, so this colour only stays when the bean is
     * null.
     */
    var textColor: String? = null

    private var sudGameBean: SudGameBean? = null

    interface OnInviteListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Wall-clock start of the countdown, set in bindViews just before the first countdownTask
     * post.
     */
    private var startTime = 0L

    companion object {
        /**
         * One shared instance until it is destroyed. While it is added or showing, createWithBean
         * returns it unchanged, so the bean on screen is kept. Otherwise it swaps in the new
         * arguments.
         */
        private var instance: SudGameInviteDialogFragment? = null

        public fun getInstance(): SudGameInviteDialogFragment =
            instance ?: SudGameInviteDialogFragment().also { instance = it }

        @JvmStatic
        fun createWithBean(result: SudGameBean): SudGameInviteDialogFragment {
            val fragment = getInstance()
            // The bean is read from the arguments only in onCreate, so a live instance is returned
            // as is and the new bean is not used.
            if (fragment.isAdded || fragment.isShowing) {
                return fragment
            }
            val args = Bundle()
            args.putParcelable("result", result)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getFragmentTag(): String = SudGameInviteDialogFragment().javaClass.simpleName

    override fun getResourceId(): Int = R.layout.dialog_sudgame_invite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        arguments?.let {
            sudGameBean = it.getParcelable("result")
        }
    }

    /**
     * Builds the dialog on the host activity with the bottom dialog theme, falling back to the
     * default dialog when no activity is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = activity?.run {
            Dialog(this, R.style.BottomDialogStyle)
        } ?: super.onCreateDialog(savedInstanceState)
        return dialog
    }

    /**
     * Run from onStart each time the dialog starts: full screen width, a fixed height from dimens,
     * top gravity with the top animation style, and outside taps ignored so only the buttons or
     * the timeout end it.
     */
    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            window?.let {
                it.setLayout(
                    DeviceUtils.getScreenWidth(),
                    ResUtil.getDimens(R.dimen.widget_size_187)
                )
                it.setWindowAnimations(R.style.dialog_animation_top)
            }
            dialog.setCanceledOnTouchOutside(false)
            window?.setGravity(Gravity.TOP)
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        setStatusBarColor(ResUtil.getColor(R.color.dark_bg))
    }

    fun setStatusBarColor(@ColorInt statusBarColor: Int) {
        // Status bar colour calls need API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.setStatusBarColor(statusBarColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTips = view.findViewById(R.id.tv_tips)

        rootView = view.findViewById(R.id.rootView)
        flBg = view.findViewById(R.id.fl_bg)
        ivClose = view.findViewById(R.id.iv_close)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        val iv_avatar1: ImageView = view.findViewById(R.id.iv_avatar1)

        tvOk = view.findViewById(R.id.tvOk)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvOk?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
        ivClose?.setOnClickListener(this)

        textColor?.let {
            tvOk?.setTextColor(Color.parseColor(it))
        }
        bindViews()
    }

    // Counts the invite down and cancels it once the 15 seconds are over
    private val countdownTask = object : Runnable {
        override fun run() {
            // Once the dialog is no longer showing, the task stops reposting itself.
            if (isShowing) {
                // abs keeps the elapsed time positive if the clock moves backwards. Example: 3200
                // ms after start gives ceil(11.8) = 12, shown as 12s; at 15500 ms ceil(-0.5) is 0,
                // so the label shows 0s, and the timeout branch runs only from 16000 ms on.
                val second =
                    ceil((15000.0 - abs(System.currentTimeMillis() - startTime)) / 1000L).toInt()
                if (second < 0) {
                    listener?.onCancel()
                    reportResult(3)
                    dismissInvite()

                } else {
                    tvCancel?.text = "一会再玩(${second}s)"
                    // Reposted every 500 ms on tvOk's handler, which is why dismissInvite removes
                    // callbacks from the same view.
                    tvOk?.postDelayed(this, 500)
                }
            }
        }
    }
    fun dismissInvite() {
        // Removing the pending task first keeps a queued tick from running after the dialog is
        // dismissed.
        tvOk?.removeCallbacks(countdownTask)
        dismissAllowingStateLoss()
    }

    private fun bindViews() {
        // The countdown starts even when no bean was supplied; only the styling and content below
        // depend on it.
        startTime = System.currentTimeMillis()
        tvOk?.postDelayed(countdownTask, 500)

        sudGameBean?.let {

            rootView?.setBackgroundResource(R.drawable.global_round_dialog_bg)
            flBg?.visibility = View.GONE

            tvTips?.setTextColor(ResUtil.getColor(R.color.dark_main_text))

            tvCancel?.setBackgroundResource(R.drawable.global_btn_bg)
            tvOk?.setBackgroundResource(R.drawable.global_btn1_bg)
            tvOk?.setTextColor(StringUtils.formatColorWithString("#58FFBD", Color.BLACK))
            tvCancel?.setTextColor(StringUtils.formatColorWithString("#ffffff", Color.BLACK))
            tvOk?.setText("参与游戏")
            tvCancel?.setText("一会再玩")

            ivAvatar?.visibility = View.VISIBLE
            // The default avatar covers both the loading state and a failed load.
            ImageLoader2.load(it.avatar).prepare().apply {
                placeholder(R.drawable.default_avatar)
                error(R.drawable.default_avatar)
            }.build().into(ivAvatar.getAvatarView())

            tvTips?.setText(it.content)
        }
    }

    override fun onClick(v: View?) {
        // The cancel button and the close icon both call onCancel; every branch ends in
        // dismissInvite, so the countdown is always stopped.
        when (v?.id) {
            R.id.tvOk -> {
                listener?.onConfirm()
                reportResult(1)
                dismissInvite()
            }
            R.id.tvCancel -> {
                listener?.onCancel()
                reportResult(2)
                dismissInvite()
            }
            R.id.iv_close -> {
                listener?.onCancel()
                reportResult(3)
                dismissInvite()
            }
        }
    }

    private fun reportResult(i: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference only when it still points here, so destroying an older
        // instance does not drop a newer one.
        if (instance === this) {
            instance = null
        }
    }

    fun setListener(listener: OnInviteListener?) {
        this.listener = listener
    }


}
