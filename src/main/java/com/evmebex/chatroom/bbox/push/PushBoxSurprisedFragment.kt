/*
 * Shows a dialog telling the user that someone sent them keys, built from a
 * TreasureBoxAcceptKeysBean passed in the arguments. initWidgets looks up the views and sends
 * clicks to onClick. onStart then sizes the window and fills the text and icon from the bean, and
 * onDismiss forwards to an optional callback. The lateinit view fields are set in initWidgets and
 * read in onStart and initDialogStyle, so those calls must come after the views are found.
 */
package com.evmebex.chatroom.bbox.push

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt

import com.evmebex.android.boxbeans.TreasureBoxAcceptKeysBean
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.surprised.BoxSurprisedFragment
import com.evmebex.chatroom.bbox.widgets.TreasureBoxButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.core.chatroom.box.push.BoxPushPresenter
import app.core.chatroom.box.push.BoxPushPresenterImpl
import app.common.image.loader.ImageLoader2

/**
 * 宝箱推送: 收到赠送钥匙的弹窗
 */
class PushBoxSurprisedFragment : BaseMvpDialogFragment<MvpView, BoxPushPresenter>(), MvpView {
    lateinit var background: ImageView
    lateinit var senderDesc: TextView
    lateinit var giftName: TextView
    lateinit var giftStroke: ImageView
    lateinit var giftCount: TextView

    /**
     * Invoked from onDismiss after the superclass handles the dismissal; when it is null, nothing
     * is notified.
     */
    var onDismissListener: (() -> Unit)? = null
    fun setDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun createPresenter(): BoxPushPresenter {
        return BoxPushPresenterImpl()
    }

    override fun getFragmentTag(): String {
        return BoxSurprisedFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_push_box_surprised
    }

    /**
     * Uses the Theme_Resize_Dialog style when an activity is attached; without one it falls back
     * to the superclass dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            Dialog(activity, R.style.Theme_Resize_Dialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun initWidgets() {
        super.initWidgets()

        // The background also gets the click listener, but onClick has no branch for its id, so a
        // tap on it only reaches super.onClick and the tracking call.
        background = findViewById<ImageView>(R.id.iv_background).apply {
            setOnClickListener(this@PushBoxSurprisedFragment)
            ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_background_small))
                .toBuilder()
                .apply {
                    scale(ImageView.ScaleType.FIT_CENTER)
                }
                .build()
                .into(this)
        }

        findViewById<ImageView>(R.id.iv_dialog_close)
            .setOnClickListener(this)

        findViewById<TreasureBoxButton>(R.id.iv_surprise_furl)
            .setOnClickListener(this)

        senderDesc = findViewById(R.id.tv_sender_desc)
        giftName = findViewById(R.id.tv_gift_name)
        giftStroke = findViewById(R.id.iv_gift_stroke)
        giftCount = findViewById(R.id.tv_gift_count)
    }

    override fun onStart() {
        super.onStart()
        applyStatusBarColor(Color.TRANSPARENT)

        initDialogStyle()

        // The texts are refilled on every start. If the argument is missing, nothing is filled,
        // and any exception while formatting or binding is logged, leaving the remaining fields
        // unset.
        arguments?.getParcelable<TreasureBoxAcceptKeysBean>("KEY_EXTRA_ACCEPT_KEYS_BEAN")
            ?.let { bean ->
                try {
                    val label = getString(
                        R.string.chat_room_label_box_push_accept_keys_description,
                        bean.senderName
                    )
                    senderDesc.text = label

                    giftName.text = bean.giftName
                    ImageLoader2.load(bean.giftAvatar)
                        .display(giftStroke)
                    giftCount.text = bean.count.toString()
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
    }

    fun initDialogStyle() {
        // Assumes the dialog already exists, which holds when this is called from onStart.
        val dialog = dialog!!
        dialog.setCanceledOnTouchOutside(true)

        val padding = 32f
        // Example: a 1080 px wide screen at density 3 gives 1080 - 2 * 96 = 888 px wide and 888 /
        // 1.28 = 693 px high for the background.
        val width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(padding) * 2
        val height = (width / 1.28f).toInt()

        dialog.window?.run {
            // The window fills the screen (-1 is MATCH_PARENT) with no dimming, and only the
            // centered background carries the panel size.
            attributes.dimAmount = 0f
            setLayout(-1, -1)

            val params = background.layoutParams
            params?.run {
                this.width = width
                this.height = height
            }

            background.layoutParams = params

            setGravity(Gravity.CENTER)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Both the fold button and the close icon dismiss the dialog, which then reaches
        // onDismissListener through onDismiss.
        super.onClick(v)

        when (v.id) {
            R.id.iv_surprise_furl -> dismiss()
            R.id.iv_dialog_close -> {
                dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window background is made transparent so that only the layout's own images show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    fun applyStatusBarColor(@ColorInt color: Int) {
        // statusBarColor and navigationBarColor exist only from API 21. The flag is what lets the
        // window paint those bars itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = color
        dialog?.window?.navigationBarColor = Color.BLACK
    }
}
