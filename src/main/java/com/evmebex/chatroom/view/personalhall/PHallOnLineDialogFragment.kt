/*
 * Shows a notice about a friend coming online, pinned to the top of the screen and built from an
 * OnLineBean passed in the arguments under "result". newInstance stores the bean and onCreate
 * reads it back. onViewCreated finds the views and binds the avatar, name and text, and onStart
 * sizes and places the window and then schedules dismissRunnable five seconds ahead. The dialog
 * closes from the close icon, the OK button, a dismiss swipe on the root layout, a touch outside
 * it, or the timer; only the OK button also routes to the bean's jump_url.
 */
package com.evmebex.chatroom.view.personalhall

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evmebex.android.friends.bean.OnLineBean
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.evmebex.widgets.GestureRelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.core.service.AppManager2
import app.common.image.loader.ImageLoader2

class PHallOnLineDialogFragment : BasicDialogFragment(), View.OnClickListener {

    /**
     * Stays null when there are no arguments or no parcel under "result"; bindContent then leaves
     * the views as the layout inflates them.
     */
    private var onLineBean: OnLineBean? = null

    private lateinit var tvTips: TextView
    private lateinit var tvNick: TextView
    private lateinit var tvOk: TextView
    private lateinit var rootView: GestureRelativeLayout
    private lateinit var ivClose: ImageView
    private lateinit var ivAvatar: ImageView

    override fun getResourceId(): Int {
        return R.layout.dialog_global_person_online
    }

    /**
     * Runs from onStart, when the dialog and its window already exist. It sets full width, content
     * height, the top slide animation and top gravity, and lets a touch outside cancel the dialog.
     */
    private fun initDialogStyle() {
        dialog?.let { d ->
            val window = d.window
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setWindowAnimations(R.style.dialog_animation_top)
            d.setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.TOP)
        }
    }

    override fun getFragmentTag(): String = PHallOnLineDialogFragment().javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        arguments?.let { bundle ->
            onLineBean = bundle.getParcelable("result")
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        // Closes the dialog by itself after five seconds
        tvOk.postDelayed(dismissRunnable, 5000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTips = view.findViewById(R.id.tv_tips)
        tvNick = view.findViewById(R.id.tv_nick)
        rootView = view.findViewById(R.id.rootView)
        ivClose = view.findViewById(R.id.iv_close)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvOk = view.findViewById(R.id.tvOk)
        tvOk.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        rootView.setGestureCallBack(object : GestureRelativeLayout.GestureCallBack {
            override fun onDismissGesture() {
                dismissAllowingStateLoss()
            }
        })
        bindContent()
    }

    /**
     * Checks isShowing so a dialog the user already closed is not dismissed a second time when the
     * delayed post fires.
     */
    private val dismissRunnable = Runnable {
        if (isShowing) {
            dismissAllowingStateLoss()
        }
    }

    private fun bindContent() {
        onLineBean?.let { bean ->
            ivAvatar.visibility = View.VISIBLE
            val request = ImageLoader2.load(bean.avatar).options()
            request.circleCrop()
            request.placeholder(R.drawable.default_avatar)
            request.error(R.drawable.default_avatar)
            request.build().into(ivAvatar)
            tvOk.visibility = View.VISIBLE
            tvNick.text = bean.name
            tvTips.text = bean.text
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOk -> {
                // An empty or null jump_url skips routing, but the button still dismisses the
                // dialog.
                if (!StringUtils.isEmptyOrNullStr(onLineBean?.jump_url)) {
                    val router = AppManager2.getInstance().router()!!
                    // router.jump is tried first with a fixed source label; when it returns false,
                    // the same URL goes to openUrl instead.
                    if(!router.jump(context, onLineBean?.jump_url, "好友上线",null))
                    {
                        router.openUrl(onLineBean?.jump_url)
                    }
                }
                dismissAllowingStateLoss()
            }
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
        }
        // Reports every click to the analytics helper after handling, including clicks on neither
        // view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        @JvmStatic
        fun newInstance(result: OnLineBean): PHallOnLineDialogFragment {
            // The style is set here and again in onCreate; the bean goes into the arguments under
            // the same "result" key that onCreate reads.
            val fragment=PHallOnLineDialogFragment().apply {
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
