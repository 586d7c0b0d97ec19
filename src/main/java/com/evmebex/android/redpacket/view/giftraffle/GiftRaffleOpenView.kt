/*
 * Builds a vertical card in code: an image, then the title, description, backpack and close labels
 * in that order. The host sets a listener and passes each result to showRaffleResult, which fills
 * the card. Taps on backpack and close are passed to the listener.
 */
package com.evmebex.android.redpacket.view.giftraffle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.image.loader.ImageLoader2
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity

/**
 * The opened gift-raffle box: the gift won (picture, name and number, with the result's text) or
 * that nothing was won; a won gift offers the backpack, and the view can be closed.
 */
class GiftRaffleOpenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnActionListener {
        fun onClose()

        fun onBackpackClick()
    }

    /**
     * Null until setListener is called; taps on backpack and close do nothing until then.
     */
    private var listener: OnActionListener? = null
    private val image = ImageView(context)
    private val title = TextView(context)
    private val desc = TextView(context)
    private val backpack = TextView(context)
    private val close = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Sizes are given in dp and turned into pixels with the density; at density 3 the padding
        // is 48 px and the image is 288 px square.
        val density = resources.displayMetrics.density
        val pad = (16 * density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(Color.parseColor("#F21B1D2A"))
        val size = (96 * density).toInt()
        addView(image, LayoutParams(size, size))
        for (tv in listOf(title, desc, backpack, close)) {
            tv.setTextColor(Color.WHITE)
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, pad / 2, 0, 0)
            addView(tv)
        }
        backpack.text = "去背包查看"
        backpack.setTextColor(Color.parseColor("#FFFFB53F"))
        close.text = "关闭"
        backpack.setOnClickListener { listener?.onBackpackClick() }
        close.setOnClickListener { listener?.onClose() }
    }

    fun setListener(listener: OnActionListener?) {
        this.listener = listener
    }

    fun showRaffleResult(result: GiftRaffleResultEntity?) {
        // A null result counts as not won, and its description becomes blank.
        if (result != null && result.win) {
            // The title reads as the name, a space, x and the count, for example "Rose x3"; a
            // missing name leaves just " x3".
            title.text = "${result.giftName ?: ""} x${result.giftNum}"
            ImageLoader2.load(result.giftImg).into(image)
            backpack.visibility = VISIBLE
        } else {
            title.text = "很遗憾，未中奖"
            // The image is cleared so that, when the view is reused, a picture from an earlier win
            // does not stay on a losing card.
            image.setImageDrawable(null)
            backpack.visibility = GONE
        }
        desc.text = result?.desc ?: ""
    }
}
