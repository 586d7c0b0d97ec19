/*
 * Banner variant with a loaded background image and a scrolling title whose highlight titles are
 * coloured. Its onNewAttach repeats the base attach steps without calling super, sets the
 * SanShengShiStateManager flag and uses a 3000 ms hold, so one run lasts 500 + 3000 + 500 = 4000
 * ms. fillContent also shifts the title's bottom margin by entity level.
 */
package com.evmebex.chatroom.headlines

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.evmebex.AutoScrollTextView
import com.evmebex.android.allroomshow.AssembleGiftBean
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.chatroom.R

import app.module.chat.headline.SanShengShiStateManager
import app.common.image.loader.ImageLoader2

class RoomSanShengShiLayout : AbsHeadlineLayout {

    private lateinit var sssBg: ImageView
    private lateinit var sssTitle: AutoScrollTextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun onNewAttach(entity: AssembleGiftBean, source: String) {
        // The entity is stored before the animation starts so that currentAttach and isShowing
        // report it.
        mHeadlineEntity = entity
        SanShengShiStateManager.getInstance().setSanShengShiShowing(true)
        fillContent(entity)
        flyFromRightAndLeftOut(this, 500, 3000L)
    }

    override fun onDetachedFromWindow() {
        SanShengShiStateManager.getInstance().setSanShengShiShowing(false)
        super.onDetachedFromWindow()
    }

    override fun onAutoAnimationEnd() {
        SanShengShiStateManager.getInstance().setSanShengShiShowing(false)
        super.onAutoAnimationEnd()
    }

    override fun fillContent(entity: AssembleGiftBean) {

        val backgroundImg = entity.backgroundImg
        sssBg.setVisibility(View.VISIBLE)
        ImageLoader2.load(backgroundImg).into(sssBg)

        val titleText = entity.text
        val ss = SpannableStringBuilder(titleText)

        val highLights = entity.highlight
        if (highLights.isNotEmpty()) {
            highLights.forEach {
                val name = it.title
                val color = it.color
                // Searched from 0 each time, so a title that appears twice is coloured only at its
                // first match, unlike formatDescription.
                val startIndex = titleText.indexOf(name, 0)
                val toIndex = startIndex + name.length
                if (startIndex < 0) return@forEach
                // The stored colour lacks the leading '#', e.g. FF8800 becomes #FF8800, and
                // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
                // With the inclusive start, text inserted at a span's start takes its colour.
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#$color")),
                    startIndex,
                    toIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        sssTitle.text = ss
        // Levels 0, 1 and 2 map to 49, 49.6 and 50.6 dp; any other level uses 50 dp, converted to
        // pixels.
        val marginValue =
            when (entity.level) {
                0 -> DensityUtil.dp2px(49f)
                1 -> DensityUtil.dp2px(49.6f)
                2 -> DensityUtil.dp2px(50.6f)
                else -> DensityUtil.dp2px(50f)
            }

        // The cast requires the parent of sss_title in the layout to be a RelativeLayout;
        // reassigning the params requests a new layout.
        val layoutParams = (sssTitle.layoutParams as RelativeLayout.LayoutParams)
        layoutParams.bottomMargin = marginValue
        sssTitle.layoutParams = layoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_sanshengshi_layout
    }

    override fun initWidgets() {
        sssBg = findViewById(R.id.sss_bg)
        sssTitle = findViewById(R.id.sss_title)
    }

}
