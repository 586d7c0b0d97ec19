/*
 * Binds seat entries in a list outside the game area, where each item shows only an avatar loaded
 * from the seat's URL, with a null URL replaced by an empty string.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson
import com.evmebex.widgets.avatar.IrregularImageView
import app.common.image.loader.ImageLoader2

class TopicRoomUnGameSeatsAdapter :
    BaseQuickAdapter<Seat4NewPerson, BaseViewHolder>(R.layout.item_topic_room_game_unseats_layout) {

    override fun convert(helper: BaseViewHolder, item: Seat4NewPerson) {
        loadAvatar(helper, item.avatar ?: "")
    }

    private fun loadAvatar(holder: BaseViewHolder, avatar: String) {
        // There is no convertPayloads override here, so the avatar is the only part bound and it
        // is reloaded on every convert.
        holder.getView<IrregularImageView>(R.id.iv_avatar).let { ImageLoader2.loadUrl(avatar).into(it) }
    }
}
