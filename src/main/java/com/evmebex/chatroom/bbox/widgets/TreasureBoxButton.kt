/*
 * A FrameLayout that stacks two centred ImageViews with a height of dip2px(42f) and a wrapped
 * width: a fixed background image underneath and a swappable action image on top. The action image
 * comes from the XML attribute when that attribute is present, or later from setActionResource.
 * Only the action image gets the click listener.
 */
package com.evmebex.chatroom.bbox.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.chatroom.R

class TreasureBoxButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var image: ImageView
    private lateinit var action: ImageView

    /**
     * The lateinit fields are assigned here, during construction, so the public setters never see
     * them uninitialised.
     */
    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val image = ImageView(context)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(42f))
        layoutParams.gravity = Gravity.CENTER
        image.layoutParams = layoutParams
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageResource(R.drawable.btn_treasure_box_action_background)
        addView(image)
        this.image = image


        val action = ImageView(context)
        val layoutParams2 = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(42f))
        layoutParams2.gravity = Gravity.CENTER
        action.layoutParams = layoutParams2
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // This view is added after the background, so FrameLayout draws it above the background.
        addView(action)
        this.action = action


        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreasureBoxButton)
            // -1 stands for "attribute not given"; in that case the action view stays empty until
            // setActionResource is called.
            val resId = typedArray.getResourceId(R.styleable.TreasureBoxButton_resourceId, -1)
            if (resId != -1) {
                action.setImageResource(resId)
            }
            // The TypedArray is recycled only after the resource id has been read from it.
            typedArray.recycle()
        }
    }


    fun setActionResource(res: Int) {
        action.setImageResource(res)
    }

    /**
     * Passing null clears the listener. Taps on the background image are not routed here.
     */
    fun setOnActionClickListener(listener: OnClickListener?) {
        action.setOnClickListener(listener)
    }

}
