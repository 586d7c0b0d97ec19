/*
 * Binds auction content rows. Each row shows the item's avatar and, when its relation type maps to
 * a known relation, that relation's icon. Both views are set on every bind because recycled rows
 * would otherwise keep the previous item's image and visibility.
 */
package com.evmebex.chatroom.adapter.auction

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.AuctionContentInfo
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean

import app.common.image.loader.ImageLoader2

class ChatRoomFriendCircleAdapter(layoutResId: Int, data: List<AuctionContentInfo>?) : BaseQuickAdapter<AuctionContentInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AuctionContentInfo) {
        //头像
        val avatar = helper.getView<ImageView>(R.id.iv_avatar)
        // Only null falls back to the default drawable. Any non-null value, including an empty
        // string, goes to the loader.
        if (item.getAvatar() == null) {
            avatar.setImageResource(R.drawable.icon_auction_defult)
        }else {
            val request = ImageLoader2.load(item.getAvatar()).request()
            request.prepare()
            request.build().into(avatar)
        }

        //角色
        val tv_content = helper.getView<ImageView>(R.id.tv_role)
        // A null lookup result hides the role icon with GONE, so it takes no layout space.
        val auctionRelationBean = AuctionRelationBean.getRelationByRelType(item.getRelType())
        if (auctionRelationBean != null) {
            tv_content.setVisibility(View.VISIBLE)
            ImageLoader2.load(auctionRelationBean.getIcon2()).into(tv_content)
        } else {
            tv_content.setVisibility(View.GONE)
        }
    }

}
