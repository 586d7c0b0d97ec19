/*
 * Shows a quick-order panel that starts hidden. onDataChanged makes it visible when the home-page
 * data carries a quick entry, and binds two views that hide it again. onClickItem hides the panel
 * and sends a HomePlace tracking event whose fields depend on the item type and on isMain.
 */
package com.evmebex.android.quick.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.evmebex.android.common.entity.HomePageEntity
import com.evmebex.play.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.core.track.EventTracker

class QuickDialogView : LinearLayout {
    /**
     * Chooses the event's source value: true for the home-page entry, false for the list-page
     * entry.
     */
    var isMain: Boolean = false

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_order, this)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_order, this)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_order, this)
        visibility = View.GONE
    }

    /**
     * Type 1 records one button name; every other type records the other.
     */
    fun onClickItem(type: Int) {
        visibility = View.GONE
        val tracker = EventTracker()
        tracker.setEventName("HomePlace")
        if (type == 1) {
            tracker.put("ButtonName1", "速配厅下单")
        } else {
            tracker.put("ButtonName1", "极速匹配")
        }
        if (isMain) {
            tracker.put("source", "首页闪电icon")
        } else {
            tracker.put("source", "达人列表页的闪电icon")
        }
        tracker.track()
    }

    fun onDataChanged(homePageEntity: HomePageEntity) {
        // A null quickEntry does not hide the panel; it keeps its current visibility.
        if (homePageEntity.quickEntry != null) {
            visibility = View.VISIBLE
        }

        val imgClose = this.findViewById<ImageView>(R.id.img_close)
        // findViewById can return null here; the ?. call skips binding when the view is not in the
        // layout.
        imgClose?.setOnClickListener {
            visibility = View.GONE
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val view = this.findViewById<ImageView>(R.id.view)
        view?.setOnClickListener {
            visibility = View.GONE
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    fun setGameId(gameId: Int) {
    }


}
