/*
 * Shows a push guide pinned to the top of the screen and built from a PushBean passed in the
 * arguments under "result", with an on-screen countdown that closes it. onCreate reads the bean,
 * onViewCreated binds the avatar, title, button text and a coloured content line, and onStart
 * places the window and restarts the countdown. Confirming by the button or a confirm swipe routes
 * to btn_url, logs a pushApp event and closes the dialog. The close icon, a dismiss swipe or the
 * end of the countdown only close it. countdownTimer is the one shared timer, and it is cancelled
 * on close, confirm, restart and destroy.
 */
package com.evmebex.chatroom.view.personalhall

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.RxTimer
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.push.PushBean
import com.evmebex.chatroom.R
import com.evmebex.widgets.GestureRelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.core.service.AppManager2
import app.core.track.EventTracker
import app.common.image.loader.ImageLoader2
import java.util.IllegalFormatException

class PHallPushDialogFragment : BasicDialogFragment(), View.OnClickListener {

    private var pushBean: PushBean? = null
    /**
     * Holds the running timer so startCountdown, cancelCountdown and onDestroy all reach the same
     * instance; null means no countdown is active.
     */
    private var countdownTimer: RxTimer? = null

    private lateinit var tvTips: TextView
    private lateinit var timerView: TextView
    private lateinit var tvNick: TextView
    private lateinit var tvOk: TextView
    private lateinit var rootView: GestureRelativeLayout
    private lateinit var ivClose: ImageView
    private lateinit var ivAvatar: ImageView

    override fun getResourceId(): Int {
        return R.layout.dialog_global_push_guide
    }

    override fun getFragmentTag(): String = PHallPushDialogFragment().javaClass.simpleName

    private fun initDialogStyle() {
        dialog?.let { d ->
            val window = d.window
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setWindowAnimations(R.style.dialog_animation_top)
            // Taps outside do not close this dialog, so it ends only by a button, a swipe or the
            // countdown.
            d.setCanceledOnTouchOutside(false)
            window?.setGravity(Gravity.TOP)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOk -> onConfirm()
            R.id.iv_close -> {
                // The countdown is stopped before dismissing so its callbacks stop updating
                // timerView.
                cancelCountdown()
                dismissAllowingStateLoss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        arguments?.let { bundle ->
            pushBean = bundle.getParcelable("result")
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        // Called on every start; startCountdown cancels any earlier timer first, so coming back to
        // the screen starts a fresh ten-step countdown instead of running two timers.
        startCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTips = view.findViewById(R.id.tv_tips)
        timerView = view.findViewById(R.id.iv_timer)
        tvNick = view.findViewById(R.id.tv_nick)
        rootView = view.findViewById(R.id.rootView)
        ivClose = view.findViewById(R.id.iv_close)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvOk = view.findViewById(R.id.tvOk)
        tvOk.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        rootView.setGestureCallBack(object : GestureRelativeLayout.GestureCallBack {
            override fun onConfirmGesture() {
                onConfirm()
            }

            override fun onDismissGesture() {
                // This swipe does not cancel the countdown itself; onDestroy does that.
                dismissAllowingStateLoss()
            }
        })
        bindContent()
    }

    private fun bindContent() {
        pushBean?.let { bean ->
            ivAvatar.visibility = View.VISIBLE
            val request = ImageLoader2.load(bean.img).options()
            request.circleCrop()
            request.placeholder(R.drawable.default_avatar)
            request.error(R.drawable.default_avatar)
            request.build().into(ivAvatar)
            tvOk.visibility = View.VISIBLE
            tvOk.text = bean.btn_text
            tvNick.text = bean.title
            tvTips.text = buildContentText(bean)
        }
    }

    // Fills the styled texts into the content format and colours each of them
    private fun buildContentText(bean: PushBean): SpannableStringBuilder {
        // A null or empty content gives an empty text, even when styles exist.
        if (bean != null && StringUtils.isEmptyOrNullStr(bean.content)) {
            return SpannableStringBuilder("")
        }
        // Each style item's t fills the format placeholders in list order; items with an empty t
        // are left out of the format arguments.
        bean.content_style?.let { list ->
            if (list.isNotEmpty()) {
                val styleParamList = mutableListOf<String>()
                bean.content_style.mapNotNull { styleItem ->
                    if (!StringUtils.isEmptyOrNullStr(styleItem.t)) styleItem.t else null
                }.forEach {
                    styleParamList.add(it)
                }

                val contentstr = bean.content?.let {
                    try {
                        // If the placeholders do not match the arguments, formatting throws and
                        // the unformatted content is shown instead. For example, content "Hi %s,
                        // you won %s" with t values "Tom" and "5 coins" gives "Hi Tom, you won 5
                        // coins".
                        String.format(it, *styleParamList.toTypedArray())
                    } catch (e: IllegalFormatException) {
                        it
                    }
                }
                val stylebuilder = SpannableStringBuilder(contentstr)
                // offset makes each search start after the previous match, so a repeated word is
                // coloured at its next occurrence. In the example, "Tom" is found at 3 to 6,
                // offset becomes 6, and "5 coins" is then found at 16 to 23.
                var offset = 0
                bean.content_style.forEach {
                    if (!StringUtils.isEmptyOrNullStr(it.t) && !StringUtils.isEmptyOrNullStr(it.c)) {
                        val start = contentstr?.indexOf(it.t, offset, false)
                        val end = start?.plus(it.t.length)
                        // A t that does not occur in the text, as after a formatting fallback, is
                        // skipped without moving offset.
                        if (start != null && start < 0) {
                            return@forEach
                        }
                        offset = end ?: offset
                        val fci = ForegroundColorSpan(StringUtils.formatColorWithString(it.c, Color.WHITE))
                        if (start != null && end != null) {
                            stylebuilder.setSpan(fci, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                LogUtils.e("====contentstr============>", contentstr)
                return stylebuilder
            }
        }
        // Reached when content_style is null or empty; the content is shown as it is, unformatted
        // and uncoloured.
        return SpannableStringBuilder(bean.content)
    }

    private fun onConfirm() {
        // Routing, cancelling the countdown and tracking happen only with a non-empty btn_url; the
        // dialog closes either way.
        if (!StringUtils.isEmptyOrNullStr(pushBean?.btn_url)) {
            val router = AppManager2.getInstance().router()!!
            if(!router.jump(context, pushBean?.btn_url, "推送引导",null))
            {
                router.openUrl(pushBean?.btn_url)
            }
            cancelCountdown()
            // Each field is read through pushBean?.track, so it is put as null when the bean or
            // its track is absent.
            EventTracker().apply {
                event("pushApp")
                put("pushID", pushBean?.track?.push_id)
                put("pushType", pushBean?.track?.push_type)
                put("pushTitle", pushBean?.track?.push_title)
                put("room_id", pushBean?.track?.room_id)
                track()
            }
        }
        dismissAllowingStateLoss()
    }

    private fun startCountdown() {
        cancelCountdown()
        countdownTimer = RxTimer()
        // next shows one less than the counter it receives, floored at 0: a value of 10 shows
        // "9s", and 1 and 0 both show "0s".
        countdownTimer?.downtimer(10, object : RxTimer.RxAction {
            override fun next(number: Long) {
                val timerText = String.format("%ds", if (number - 1 < 0) 0 else number - 1)
                timerView.visibility = View.VISIBLE
                timerView.text = timerText
            }

            override fun complete() {
                // Dismisses only while the dialog is still showing, and clears the timer reference
                // first.
                if (isShowing) {
                    cancelCountdown()
                    dismissAllowingStateLoss()
                }
            }

        })
    }

    /**
     * A second call finds countdownTimer null and does nothing.
     */
    private fun cancelCountdown() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer however the fragment goes away, including the swipe and timer paths that
        // do not call cancelCountdown beforehand.
        cancelCountdown()
    }

    companion object {
        @JvmStatic
        fun newInstance(result: PushBean): PHallPushDialogFragment {
            val fragment=PHallPushDialogFragment().apply {
                // The style is set here and again in onCreate; the bean is stored under the
                // "result" key that onCreate reads.
                setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
                val bundle=Bundle().apply {
                    putParcelable("result",result)
                }
                arguments=bundle
            }
            return fragment
        }
    }

}
