/*
 * Binds each BoxGiftBean to a row of item_box_suprised_event_gift_layout. The row shows the gift
 * name and price description, with null shown as empty text. It also shows a count built from a
 * string resource and the gift image loaded into the stroke ImageView.
 */
package com.evmebex.chatroom.bbox.surprised

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean
import app.common.image.loader.ImageLoader2

/**
 * Describe:礼物item
 */
class SurprisedEventGiftAdapter : BaseQuickAdapter<BoxOpenSurprisedBean.BoxGiftBean, BaseViewHolder>(R.layout.item_box_suprised_event_gift_layout) {
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BoxOpenSurprisedBean.BoxGiftBean) {
        helper.getView<TextView>(R.id.tv_gift_name).text = item.giftName?:""
        helper.getView<TextView>(R.id.tv_gift_desc).text = item.priceDesc?:""
        // num is the format argument of chat_room_label_box_gift_x_num, so the resource decides
        // how the count is worded.
        helper.getView<TextView>(R.id.tv_gift_count).text = ResUtil.getString(R.string.chat_room_label_box_gift_x_num, item.num)
        val giftStrokeView = helper.getView<ImageView>(R.id.iv_gift_stroke)
        ImageLoader2.load(item.giftImage).display(giftStrokeView)
    }
}
