/*
 * Shows the lightning entry for quick orders as a floating view that starts hidden. It is visible
 * only while QuickOrderManager reports quick mode enabled and no match running. onStateChange
 * applies that rule on manager callbacks while the view is attached. changeState applies it on
 * request, adds the caller's show flag and chooses the tag's visibility from a stored
 * "quick_click" flag. initData passes the home-page entity to the manager and loads the icon.
 */
package com.evmebex.android.quick.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.evmebex.android.common.entity.HomePageEntity
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.play.R
import core.common.app.quick.listener.QuickOrderListener
import core.common.app.quick.manager.QuickOrderManager
import app.common.image.loader.ImageLoader2

class QuickFloatView : LinearLayout, QuickOrderListener {

    private var img_tag: ImageView? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_quick, this)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_quick, this)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_quick, this)
        visibility = View.GONE
    }

    /**
     * The state argument is ignored; visibility comes only from the manager's quickEnabled and
     * matching values.
     */
    override fun onStateChange(state: Int) {
        if (!QuickOrderManager.getInstance().quickEnabled) {
            visibility = View.GONE
            return
        }
        if (QuickOrderManager.getInstance().matching) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    /**
     * Left empty because this view shows no order content.
     */
    override fun onContentChange() {

    }

    fun changeState(show: Boolean) {
        if (!QuickOrderManager.getInstance().quickEnabled) {
            visibility = View.GONE
            return
        }
        // Defaults to false, so the tag is shown until the stored flag is set to true.
        val isClick: Boolean = SPHelper.readBoolean("quick_click", false)

        // Hidden when the caller passes false or a match is running, even if quick mode is
        // enabled.
        if (!show || QuickOrderManager.getInstance().matching) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (isClick) {
                img_tag?.visibility = View.GONE
            } else {
                img_tag?.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Manager callbacks reach this view only between attach and detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        QuickOrderManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QuickOrderManager.getInstance().removeListener(this)
    }


    /**
     * A present quick entry is stored in the manager and the icon is loaded, but the view is not
     * made visible here; a missing entry clears the manager's entity and hides the view.
     */
    fun initData(homePageEntity: HomePageEntity) {
        val quickImg = findViewById<ImageView>(R.id.ivQuick)
        if (homePageEntity.quickEntry != null) {
            QuickOrderManager.getInstance().setHomePageEntity(homePageEntity)
            val options = ImageLoader2.load(SourceWrapper.assets("quick_order_lightning.webp")).options()
            options.scaleType(ImageView.ScaleType.FIT_CENTER)
            val request = options.build()
            request.prepare()
            request.into(quickImg)
        } else {
            QuickOrderManager.getInstance().setHomePageEntity(null)
            visibility = View.GONE
        }
    }


}
