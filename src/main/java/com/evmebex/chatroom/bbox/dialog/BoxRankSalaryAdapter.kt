/*
 * Binds each reward row of the box rank list: BaseQuickAdapter inflates
 * item_box_rank_salary_layout for each row and calls convert with that row's Rewards entry.
 */
package com.evmebex.chatroom.bbox.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxRankInfo

import app.common.image.loader.ImageLoader2

class BoxRankSalaryAdapter :
    BaseQuickAdapter<ChatRoomBoxRankInfo.Rewards, BaseViewHolder>(R.layout.item_box_rank_salary_layout) {

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: ChatRoomBoxRankInfo.Rewards) {
        // orEmpty turns a null level, gift name or price into empty text, so a recycled row never
        // keeps the previous item's text.
        helper.getView<TextView>(R.id.box_rank_salary_name)
            .text = item.level_desc.orEmpty()
        helper.getView<TextView>(R.id.box_rank_salary_desc)
            .text = item.gift_name.orEmpty()
        helper.getView<TextView>(R.id.box_rank_salary_count)
            .text = item.gift_price.orEmpty()

        ImageLoader2.load(item.gift_img)
            .display(helper.getView<ImageView>(R.id.box_rank_salary_icon))
    }
}
