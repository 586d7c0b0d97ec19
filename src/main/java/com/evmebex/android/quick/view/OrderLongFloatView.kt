/*
 * Shows a floating bar for a running quick order, with the number of accepting gods and a
 * countdown. While attached to a window it listens to the QuickOrderManager singleton.
 * onStateChange sets visibility from the manager's matching flag and matchState, then refreshes
 * through onContentChange. refreshView rebuilds the texts from the manager and notifies the
 * optional RefreshCallback.
 */
package com.evmebex.android.quick.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.play.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import core.common.app.quick.listener.QuickOrderListener
import core.common.app.quick.manager.QuickOrderManager
import app.common.image.loader.ImageLoader2
import app.core.service.AppManager2

/**
 * Floating bar of a running quick order: number of accepting gods and the countdown.
 */
class OrderLongFloatView : LinearLayout, QuickOrderListener {

    /**
     * Notified after every text refresh and when matching stops; while null, nothing is notified.
     */
    private var onRefreshAcceptGodNum: RefreshCallback? = null

    /**
     * Each constructor starts hidden, so the bar appears only after a state change from the
     * manager.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_order, this)
        visibility = View.GONE
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_order, this)
        visibility = View.GONE
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_order, this)
        visibility = View.GONE
        initData()
    }

    /**
     * Loads the lightning image from assets once, at construction.
     */
    private fun initData() {
        val quickImg = findViewById<ImageView>(R.id.ivQuick)

        val options = ImageLoader2.load(SourceWrapper.assets("quick_order_lightning.webp")).options()
        options.scaleType(ImageView.ScaleType.FIT_CENTER)
        val request = options.build()
        request.prepare()
        request.into(quickImg)

    }

    override fun onStateChange(state: Int) {
        if (QuickOrderManager.getInstance().matching) {
            // Only matchState -1 or 1 shows the bar; any other state hides it, yet the content is
            // still refreshed.
            visibility = if (QuickOrderManager.getInstance().matchState == -1 || QuickOrderManager.getInstance().matchState == 1) View.VISIBLE else View.GONE
            onContentChange()
        } else {
            visibility = View.GONE
            // onHidden fires only when matching stops, not when matchState hides the bar.
            onRefreshAcceptGodNum?.onHidden()
        }
    }


    override fun onContentChange() {
        refreshView()
        // The listener is set again on each content change and reads orderType when clicked, not
        // when set.
        setOnClickListener {
            AppManager2.getInstance().orderModule()?.startQuickOrder(context, QuickOrderManager.getInstance().orderType)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach limits callbacks to the time the view is in
        // a window.
        QuickOrderManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QuickOrderManager.getInstance().removeListener(this)
    }

    private fun refreshView() {
        val tvGodCount = findViewById<TextView>(R.id.tv_god_count)
        val tvTimeCount = findViewById<TextView>(R.id.tv_count_down)
        // The god count from the manager is inserted into the string resource.
        val codeCount = String.format(resources.getString(R.string.quick_order_god_count), QuickOrderManager.getInstance().godCount)

        val spanStr = SpannableString(codeCount)
        val spanColor = Color.parseColor("#1BE09F")
        // highlight the count, which follows the first character of the text
        val num = QuickOrderManager.getInstance().godCount.toString().length + 1
        spanStr.setSpan(ForegroundColorSpan(spanColor), 1, num, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvGodCount.text = spanStr
        tvTimeCount.text = QuickOrderManager.getInstance().countDownText
        onRefreshAcceptGodNum?.onRefresh()
    }


    /**
     * Implemented by the host to react to a refresh or to the bar being hidden.
     */
    interface RefreshCallback {

        fun onRefresh()

        fun onHidden()
    }
}
