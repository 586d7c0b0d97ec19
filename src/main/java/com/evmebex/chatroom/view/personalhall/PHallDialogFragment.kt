/*
 * Shows a top-anchored prompt dialog built from a ChatRoomPersonTopicBean and reports the user's
 * choice to an optional ActionListener and as a tracking event. newInstance stores the bean as a
 * parcelable argument, and onCreate reads it back into topicBean. onViewCreated binds the views
 * and calls refreshStyle, which picks backgrounds, the avatar, highlighted text, button labels and
 * the shared triggerType from the bean's room_type and ST values. onStart sizes the window and
 * arms a five-second auto-dismiss that onStop cancels. Every exit path calls reportEvent, which
 * reads triggerType, so refreshStyle has to run before any button can report a useful trigger.
 */
package com.evmebex.chatroom.view.personalhall

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.HighLight
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean
import com.evmebex.widgets.avatar.IrregularAvatarView
import app.base.chatroom.mic.status.PHMicStatusChb
import app.core.chatroom.manager.ChatRoomManager
import app.base.track.TrackEvent
import app.common.image.loader.ImageLoader2

class PHallDialogFragment : BasicDialogFragment(), View.OnClickListener {

    /**
     * Host callback: onConfirm fires from the OK button, and onCancel fires from the cancel button
     * and from the auto-dismiss, but not from the close icon.
     */
    interface ActionListener {
        fun onConfirm()

        fun onCancel()
    }

    companion object {

        @JvmStatic
        fun newInstance(result: ChatRoomPersonTopicBean): PHallDialogFragment {
            val fragment = PHallDialogFragment()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
            val arguments = Bundle()
            arguments.putParcelable("result", result)
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var tipsView: TextView
    /**
     * Hex color string applied to the OK text in onViewCreated, so it only takes effect if set
     * before the view is created; Color.parseColor throws IllegalArgumentException for an invalid
     * string, and refreshStyle later replaces it with white for room_type 2 when ST is not 9149.
     */
    var textColor: String? = null
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private var topicBean: ChatRoomPersonTopicBean? = null
    private lateinit var closeButton: ImageView
    private lateinit var avatarView: IrregularAvatarView
    private lateinit var avatarImage: ImageView
    private var listener: ActionListener? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var bgLayout: FrameLayout
    /**
     * Filled by refreshStyle for each known ST value and sent as the triggerType tracking field;
     * it stays empty for any other ST.
     */
    private var triggerType: String = ""

    override fun getFragmentTag(): String {
        // Creates a throwaway instance only to read the simple class name, so every dialog of this
        // class shares one tag.
        return PHallDialogFragment().javaClass.simpleName
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_global_person_topic
    }

    fun initDialogStyle() {
        val window: Window? = dialog?.window
        // Full screen width, with the height taken from a fixed dimension resource.
        window?.setLayout(DeviceUtils.getScreenWidth(), ResUtil.getDimens(R.dimen.widget_size_187))
        window?.setWindowAnimations(R.style.dialog_animation_top)
        dialog?.setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.TOP)
    }

    override fun onClick(v: View?) {
        // The action codes passed to reportEvent are 1 for confirm, 2 for cancel and 3 for the
        // close icon.
        when (v?.id) {
            R.id.tvOk -> {
                listener?.onConfirm()
                reportEvent(1)
                topicBean?.let {
                    // Confirmation reaches the mic-status hook only for ST 9149 in room_type 2,
                    // the same case in which refreshStyle calls onDialogShown with the same label.
                    if (it.ST == "9149" && it.room_type == 2) {
                        PHMicStatusChb.getInstance().onDialogConfirmed("申请上麦")
                    }
                }
                dismissAllowingStateLoss()
            }
            R.id.tvCancel -> {
                listener?.onCancel()
                reportEvent(2)
                dismissAllowingStateLoss()
            }
            // The close icon reports action 3 but leaves the listener untouched.
            R.id.iv_close -> {
                reportEvent(3)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the same style again for instances that were not created through newInstance.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
        if (arguments != null) {
            // If the argument is missing, topicBean stays null and refreshStyle, reportEvent and
            // the status bar coloring do nothing.
            topicBean = arguments?.getParcelable("result")
        }
    }

    // Closes the dialog automatically when it is still showing after the delay
    private val dismissTask: Runnable = Runnable {
        // The timeout calls onCancel on the listener but tracks action 3, so analytics counts it
        // like the close icon.
        if (isShowing) {
            listener?.onCancel()
            reportEvent(3)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        // okButton is already bound because onViewCreated runs before onStart; each onStart posts
        // the task again, so returning to the dialog restarts the 5000 ms countdown.
        okButton.postDelayed(dismissTask, 5000L)
        topicBean?.let {
            // For any non-null bean the status bar receives dark_bg, and with a null bean it is
            // left alone.
            if (it.room_type == 2) {
                setStatusBarColor(ResUtil.getColor(R.color.dark_bg))
            } else {
                setStatusBarColor(ResUtil.getColor(R.color.dark_bg))
            }
        }
    }

    override fun onStop() {
        // Removing the callback keeps the delayed dismiss from firing while the dialog is stopped.
        okButton.removeCallbacks(dismissTask)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipsView = view.findViewById<TextView>(R.id.tv_tips)
        rootLayout = view.findViewById(R.id.rootView)
        bgLayout = view.findViewById(R.id.fl_bg)
        closeButton = view.findViewById(R.id.iv_close)
        avatarView = view.findViewById(R.id.iv_avatar)
        avatarImage = view.findViewById(R.id.iv_avatar1)
        okButton = view.findViewById<TextView>(R.id.tvOk)
        cancelButton = view.findViewById<TextView>(R.id.tvCancel)
        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        textColor?.let {
            okButton.setTextColor(Color.parseColor(it))
        }
        // Runs after textColor is applied, so its per-case colors win over textColor.
        refreshStyle()
    }

    fun refreshStyle() {
        topicBean?.let {
            // room_type 2 shows fl_bg with its drawable and a white close icon; every other type
            // hides fl_bg and uses a rounded background on the root.
            if (it.room_type == 2) {
                closeButton.setImageResource(R.drawable.icon_white_close)
                bgLayout.visibility = View.VISIBLE
                bgLayout.setBackgroundResource(R.drawable.chat_room_icon_bottom_bg)
                // Inside room_type 2, ST 9149 also tells the mic-status hook that the dialog is
                // shown, while other ST values set the OK text to white.
                if (it.ST == "9149") {
                    cancelButton.setBackgroundResource(R.drawable.global_btn_bg_cacel)
                    okButton.setBackgroundResource(R.drawable.global_btn2_bg)
                    cancelButton.setTextColor(ResUtil.getColor(R.color.color_AAACB3))
                    tipsView.setTextColor(ResUtil.getColor(R.color.color_CBD0D5))
                    PHMicStatusChb.getInstance().onDialogShown("申请上麦")
                } else {
                    tipsView.setTextColor(ResUtil.getColor(R.color.color_CBD0D5))
                    cancelButton.setBackgroundResource(R.drawable.global_btn_bg_cacel)
                    okButton.setBackgroundResource(R.drawable.global_btn5_bg_cacel)
                    cancelButton.setTextColor(ResUtil.getColor(R.color.color_AAACB3))
                    okButton.setTextColor(ResUtil.getColor(R.color.white))
                }
            } else {
                rootLayout.setBackgroundResource(R.drawable.global_round_dialog_bg)
                bgLayout.visibility = View.GONE
            }

            // room_type 2 loads a circle-cropped avatar into the plain ImageView, while other
            // types load the uncropped avatar into IrregularAvatarView's inner view; both paths
            // show default_avatar while loading and on error.
            if (it.room_type == 2) {
                avatarView.visibility = View.GONE
                avatarImage.visibility = View.VISIBLE
                ImageLoader2.load(it.avatar).newRequest().also { builder ->
                    builder.circleCrop()
                    builder.placeholder(R.drawable.default_avatar)
                    builder.error(R.drawable.default_avatar)
                    builder.build().into(avatarImage)
                }
            } else {
                avatarImage.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                ImageLoader2.load(it.avatar).newRequest().also { builder ->
                    builder.placeholder(R.drawable.default_avatar)
                    builder.error(R.drawable.default_avatar)
                    builder.build().into(avatarView.getAvatarView())
                }
            }
            setHighlightText(it.highlight, it.text)
            // ST selects the labels and triggerType, for example 9141 hides cancel so OK is the
            // only choice; for any other ST the buttons keep their layout text and triggerType
            // keeps its previous value.
            if (it.ST == "9140") {
                cancelButton.visibility = View.VISIBLE
                okButton.visibility = View.VISIBLE
                cancelButton.text = "一会再说"
                okButton.text = "上麦聊天"
                triggerType = "邀请上麦"
            } else if (it.ST == "9141") {
                cancelButton.visibility = View.GONE
                okButton.visibility = View.VISIBLE
                okButton.text = "前往聊天室"
                triggerType = "开房间"
            } else if (it.ST == "9520") {
                cancelButton.visibility = View.VISIBLE
                okButton.visibility = View.VISIBLE
                cancelButton.text = "一会再说"
                okButton.text = "前往聊天室"
                triggerType = "加入房间"
            } else if (it.ST == "9149") {
                cancelButton.visibility = View.VISIBLE
                okButton.visibility = View.VISIBLE
                cancelButton.text = "取消"
                // In room_type 2 the OK label is cleared and only its background drawable remains
                // visible.
                if (it.room_type != 2) {
                    okButton.text = "同意上麦"
                } else {
                    okButton.text = ""
                }
                triggerType = "同意上麦"
            }
        }
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        // statusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // before the window will paint it; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = color
        }
    }

    /**
     * Styles only the first case-sensitive match of each title. Example: content "Join Tom now",
     * title "Tom", color "FF0000" becomes "#FF0000", start 5 and end 8, which covers characters 5
     * to 7. A title that is not found gives start -1 and is skipped, and an empty title gives
     * start equal to end and is skipped.
     */
    fun setHighlightText(highlight: List<HighLight>, content: String) {
        val ssb = SpannableStringBuilder(content)
        if (highlight.isNotEmpty()) {
            for (hl in highlight) {
                val title: String = hl.title
                var color: String = hl.color
                val isBold: Boolean = hl.isBold
                // Adds the missing '#' that Color.parseColor needs; a malformed color still makes
                // parseColor throw.
                if (!color.startsWith("#", false)) {
                    color = "#" + color
                }
                val start = content.indexOf(title, 0, false)
                val end = start + title.length

                if (start >= 0 && end <= content.length && start < end) {
                    var foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
                    if (isBold) ssb.setSpan(StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    //符合条件的部分设置文字颜色。
                    ssb.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Set even when highlight is empty, so the plain content always shows.
        tipsView.setText(ssb)
    }

    /**
     * Maps the action code to a label for the current ST; any code other than 1 or 2, null
     * included, gets the return label, and an unknown ST leaves the label empty but still tracks
     * the event. Nothing is tracked when topicBean is null.
     */
    fun reportEvent(action: Int?) {
        topicBean?.let {
            var actionStr: String = ""

            if (it.ST == "9140") {
                if (action == 1)
                    actionStr = "上麦聊天"
                else if (action == 2)
                    actionStr = "一会再说"
                else
                    actionStr = "返回"
            } else if (it.ST == "9141" || it.ST == "9520") {
                if (action == 1)
                    actionStr = "前往聊天室"
                else if (action == 2)
                    actionStr = "一会再说"
                else
                    actionStr = "返回"
            } else if (it.ST == "9149") {
                if (action == 1)
                    actionStr = "同意上麦"
                else if (action == 2)
                    actionStr = "取消"
                else
                    actionStr = "返回"
            }

            // The event combines the chat room type from ChatRoomManager, the bean's roomID, the
            // triggerType set by refreshStyle and the action label.
            val trackEvent = TrackEvent().also { trackEvent ->
                trackEvent.setEventName("r_mat_c")
                trackEvent.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType())
                trackEvent.put("chatroomID", topicBean?.roomID)
                trackEvent.put("triggerType", triggerType)
                trackEvent.put("articleOperation", actionStr)
            }
            trackEvent.track()
        }
    }
}
