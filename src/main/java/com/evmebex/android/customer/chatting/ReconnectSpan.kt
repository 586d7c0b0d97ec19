/*
 * Clickable link in the reconnect tip that reports State.Reconnect to the tip's listener and then
 * logs the click for analytics.
 */
package com.evmebex.android.customer.chatting

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.evmebex.customer.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ReconnectSpan(private var tip: CustomerHeaderTip, private val context: Context?) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        tip?.mClickTipListener?.onStateChanged(CustomerHeaderTip.State.Reconnect)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Draws the link in the accent colour instead of the default link colour set by super,
     * underlined and without shadow.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = context?.resources!!.getColor(R.color.textAccent)
        ds.isUnderlineText = true
        ds.clearShadowLayer()
    }
}
