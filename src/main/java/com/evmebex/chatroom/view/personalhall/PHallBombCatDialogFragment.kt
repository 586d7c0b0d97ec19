/*
 * Shows a top-anchored dialog inviting the user into a bomb-cat game, built from a
 * ChatRoomBombCatEmitterBean passed in the arguments Bundle under "result". createFragment reuses
 * one weakly held instance, onCreate reads the bean back, and onViewCreated binds the views and
 * calls refreshContent, which picks a theme by room type, loads the avatar, highlights the tip
 * text and starts a countdown. Confirm, cancel, close and countdown expiry each report a choice to
 * EventTracker and dismiss the dialog; confirm, cancel and expiry also notify the BombCatListener.
 * onStart sizes and positions the window once the dialog exists.
 */
package com.evmebex.chatroom.view.personalhall

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment

import com.evmebex.android.chatroom.newplay.ChatRoomBombCatEmitterBean
import com.evmebex.chatroom.cmd.bean.HighLight
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.evmebex.widgets.avatar.IrregularAvatarView

import app.core.chatroom.manager.ChatRoomManager
import app.core.track.EventTracker
import app.common.image.loader.ImageLoader2

import java.lang.ref.WeakReference

import kotlin.math.abs

class PHallBombCatDialogFragment : BasicDialogFragment(), View.OnClickListener {
    private var listener: BombCatListener? = null
    
    private lateinit var tvTips: TextView
    private lateinit var rootView: RelativeLayout
    private lateinit var ivClose: ImageView
    private  lateinit var ivAvatar : IrregularAvatarView
    private lateinit var tvOk: TextView
    private lateinit var tvCancel: TextView
    /**
     * Null until onCreate reads the arguments; while null, refreshContent skips all content and
     * theming but still starts the countdown.
     */
    private var emitterBean: ChatRoomBombCatEmitterBean? = null
    /**
     * Set by refreshContent; the countdown measures elapsed time from this value.
     */
    private var startTimeMillis:Long = 0
    private lateinit var flBg : FrameLayout
    /**
     * Sent with every click event; nothing in this class assigns it after initialization, so it
     * goes out as an empty string.
     */
    private var triggerType = ""
    private var okTextColor:String?=null

    interface BombCatListener {
        fun onConfirm()
        fun onCancel()

    }

    companion object {
        /**
         * Held weakly so the shared dialog can be collected once nothing else holds it.
         */
        private var instanceRef: WeakReference<PHallBombCatDialogFragment>? = null

        /**
         * A shared instance, held weakly, so only one bomb-cat dialog exists at a time while it is in use.
         */
        val INSTANCE: PHallBombCatDialogFragment
            /**
             * Returns the live instance while something still references it strongly; otherwise it
             * creates a new one and remembers it.
             */
            @Synchronized get() = instanceRef?.get()
                ?: PHallBombCatDialogFragment().also { instanceRef = WeakReference(it) }

        @JvmStatic
        fun newInstance(bean: ChatRoomBombCatEmitterBean): PHallBombCatDialogFragment {
            return createFragment(bean)
        }
        fun createFragment(result: ChatRoomBombCatEmitterBean): PHallBombCatDialogFragment {
            val fragment = INSTANCE
            // If the dialog is already added or showing, the new bean is ignored and the caller
            // gets the live dialog with its current arguments.
            if (!fragment.isAdded && !fragment.isShowing) {
                val bundle = Bundle()
                bundle.putParcelable("result", result)
                fragment.arguments= bundle
            }
            return fragment
        }
    }

    fun setListener(listener: BombCatListener?) {
        this.listener = listener
    }


    override fun getFragmentTag(): String {
        return PHallBombCatDialogFragment().javaClass.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_global_person_bombcat
    }
    
    /**
     * Type 1 is confirm and 2 is cancel; any other value, including the 3 used for close and
     * timeout, is logged with the third label under event "r_mat_c".
     */
    fun trackClickEvent(type: Int) {
        val name = when (type) {
            1 -> "参加游戏"
            2 -> "一会再玩"
            else -> "返回"
        }
        EventTracker().apply {
            setEvent("r_mat_c")
            put("chatroomType", ChatRoomManager.getInstance().getTrackRoomType())
            put("chatroomID", emitterBean?.roomID)
            put("triggerType", triggerType)
            put("articleOperation", name)
        }.track()
    }

    /**
     * Runs from onStart, when the dialog window exists: full screen width, a fixed dimension for
     * height, top gravity, and outside touches do not cancel.
     */
    fun initDialogStyle() {
        dialog?.apply {
            window?.setLayout(DeviceUtils.getScreenWidth(), ResUtil.getDimens(R.dimen.widget_size_187))
            window?.setWindowAnimations(R.style.dialog_animation_top)
            setCanceledOnTouchOutside(false)
            window?.setGravity(Gravity.TOP)
        }
    }

    /**
     * The listener is called before tracking and dismissal; the close button does not notify the
     * listener at all.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOk -> {
                listener?.onConfirm()
                trackClickEvent(1)
                dismissAllowingStateLoss()
            }
            R.id.tvCancel -> {
                listener?.onCancel()
                trackClickEvent(2)
                dismissAllowingStateLoss()
            }
            R.id.iv_close -> {
                trackClickEvent(3)
                dismissAllowingStateLoss()

            }
        }
    }
    /**
     * Only these three room type codes get the alternate theme.
     */
    fun isSpecialRoom(): Boolean {
        return ChatRoomManager.getInstance().getRoomType() == 17 || ChatRoomManager.getInstance().getRoomType() == 103 || ChatRoomManager.getInstance().getRoomType()==1004
    }

    fun refreshContent() {
        startTimeMillis=System.currentTimeMillis()
        // The first countdown tick comes 500 ms after the content is shown.
        tvOk.postDelayed(countdownRunnable,500)
        emitterBean?.let {
            // The default theme shows the flBg background image; the special theme hides it and
            // puts a rounded background on the root view instead.
            if (!isSpecialRoom()) {
                flBg.visibility = View.VISIBLE
                flBg.setBackgroundResource(R.drawable.chat_room_icon_bottom_bg)
                tvTips.setTextColor(ResUtil.getColor(R.color.color_CBD0D5))
                tvCancel.setBackgroundResource(R.drawable.global_btn_bg_cacel)
                tvOk.setBackgroundResource(R.drawable.global_btn5_bg_cacel)
                tvCancel.setTextColor(ResUtil.getColor(R.color.color_AAACB3))
                tvOk.setTextColor(ResUtil.getColor(R.color.white))
            } else {
                rootView.setBackgroundResource(R.drawable.global_round_dialog_bg)
                flBg.visibility = View.GONE
                tvTips.setTextColor(ResUtil.getColor(R.color.dark_main_text))
                tvCancel.setBackgroundResource(R.drawable.global_btn_bg)
                tvOk.setBackgroundResource(R.drawable.global_btn1_bg)
                tvOk.setTextColor(StringUtils.formatColorWithString("#58FFBD", Color.BLACK))
                tvCancel.setTextColor(StringUtils.formatColorWithString("#ffffff", Color.BLACK))
            }
            tvOk.text = "参加游戏"
            tvCancel.text = "一会再玩"
            ivAvatar.visibility = View.VISIBLE
            val icon = it.avatar
            // The default avatar drawable is used both while loading and when loading fails.
            val request = ImageLoader2.load(icon).request()
            request.placeholder(R.drawable.default_avatar)
            request.error(R.drawable.default_avatar)
            request.build().into(ivAvatar.getAvatarView())
            applyHighlights(it.highlight, it.text)
        }
    }
    /**
     * Colours and optionally bolds only the first occurrence of each highlight title in content.
     * Example: content "Alice invites you", title "Alice", colour "FF0000" gets the prefix
     * "#FF0000", and the span covers start 0 to end 5.
     */
    fun applyHighlights(highlights: List<HighLight>?,content:String) {
        val builder = SpannableStringBuilder(content)

        // A null list leaves the text plain; an empty list iterates nothing.
        highlights?.isNotEmpty()?.run {
            highlights.forEach { highlight ->
                var colorStr = highlight.color
                val title = highlight.title
                val bold = highlight.isBold
                if (!colorStr.startsWith("#")) {
                    colorStr = "#$colorStr"
                }

                // 找到高亮关键词的位置
                val start = content.indexOf(title)

                val end = start + title.length
                // Skips titles that are not found (indexOf returns -1) and empty titles (start
                // equals end).
                if (start < 0 || end > content.length || start >= end) {
                    return@forEach
                }
                // 创建ForegroundColorSpan并应用高亮颜色
                val colorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
                // 如果需要加粗，添加StyleSpan
                if (bold) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    // INCLUSIVE_EXCLUSIVE: text inserted at start joins the span, text inserted at
                    // end does not.
                    builder.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // 将颜色span添加到SpannableStringBuilder中
                builder.setSpan(
                    colorSpan,
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // The plain content is still set when there are no highlights.
        tvTips.text = builder
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // Falls back to the default dialog when the fragment has no activity yet.
            Dialog(it, R.style.BottomDialogStyle)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
        arguments?.let {
            // The key must match the one written in createFragment.
            emitterBean= it.getParcelable("result")
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        setStatusBarColor(ResUtil.getColor(R.color.dark_bg))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTips = view.findViewById(R.id.tv_tips)
        rootView = view.findViewById(R.id.rootView)
        flBg = view.findViewById(R.id.fl_bg)
        ivClose = view.findViewById(R.id.iv_close)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        val iv_avatar1 = view.findViewById<ImageView>(R.id.iv_avatar1)

        tvOk = view.findViewById(R.id.tvOk)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvOk.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        okTextColor?.let {
            tvOk.setTextColor(Color.parseColor(it))
        }
        // Must run after every lateinit view above is bound, or refreshContent throws.
        refreshContent()
    }


    /**
     * 设置状态栏颜色
     *
     * @param color 颜色
     */
    fun setStatusBarColor(@ColorInt color: Int) {
        // Window.statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = color
        }
    }
    /**
     * Shows whole seconds left of 15 s, rounded up. Example: 3200 ms elapsed gives (15000 − 3200)
     * / 1000 = 11.8, shown as "12s". Between 15000 and 15999 ms, ceil gives 0, so "0s" shows until
     * at least 16000 ms have elapsed and count reaches −1.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            // Stops rescheduling once the dialog is no longer showing.
            if (!isShowing) return
            val count = Math.ceil(
                (
                        15000.0 - abs(
                            System.currentTimeMillis() - startTimeMillis
                        )
                        ) / 1000.toDouble()
            )
                .toInt()
            if (count >= 0) {
                tvCancel.text = "一会再玩(${count}s)"
                tvOk.postDelayed(this, 500)
            } else {
                // Expiry is handled as a cancel and tracked with type 3.
                listener?.onCancel()
                trackClickEvent(3)
                dismissAllowingStateLoss()
            }
        }
    }

}
