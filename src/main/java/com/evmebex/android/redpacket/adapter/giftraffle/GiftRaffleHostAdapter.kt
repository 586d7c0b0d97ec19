/*
 * Binds each GiftRaffleBean to a row that shows its name, its value followed by a unit text, its
 * count as "x" plus the number, and an image loaded over a default placeholder. The adapter also
 * marks at most one row as selected. It keeps that row as a single index: setSelectedPosition
 * stores it and redraws every row, and convert compares it with each holder's adapter position.
 */
package com.evmebex.android.redpacket.adapter.giftraffle

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.bean.GiftRaffleBean
import com.evmebex.android.redpacket.R
import com.evmebex.chatroomres.R as ChatRoomResR

import app.common.image.loader.ImageLoader2

/**
 *@描述 抽奖主持人的礼物列表适配器
 */
class GiftRaffleHostAdapter : BaseQuickAdapter<GiftRaffleBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    private var selectedPosition = -1

    constructor(layoutResId: Int) : super(layoutResId)

    override fun convert(helper: BaseViewHolder, item: GiftRaffleBean?) {
        val nameView = helper.getView<View>(R.id.gift_normal_name)
        val priceView = helper.getView<View>(R.id.gift_normal_price)
        val iconView = helper.getView<View>(R.id.gift_normal_image)
        val packetNumView = helper.getView<View>(R.id.gift_packet_num)

        // This runs before the null check, so a recycled row drops any old selected state even
        // when its item is null.
        helper.itemView.isSelected = selectedPosition == helper.adapterPosition

        if (item != null) {

            (nameView as TextView?)?.text = item.giftName
            (priceView as TextView?)?.text = "${item.giftValue}狗粮"
            (packetNumView as TextView?)?.text = "x${item.giftNumber}"

            val request = ImageLoader2.load(item.giftImg).builder()
            request.placeholder(ChatRoomResR.drawable.icon_gift_default)
            request.scaleType(ImageView.ScaleType.FIT_CENTER)
            // The nullable cast passes null to into() when the layout has no gift_normal_image
            // view, instead of throwing.
            request.build().into(iconView as ImageView?)
        }
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Every row is redrawn, not just the old and new ones, so both the deselection and the
        // selection show up.
        notifyDataSetChanged()
    }

}
