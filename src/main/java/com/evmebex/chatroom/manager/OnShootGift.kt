/*
 * Works like OnComboGift but routes the captured, possibly null gift to onShootGift instead.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean
import core.chat.room.message.ChatMessageManager

class OnShootGift(
        private val giftEntity: ChatRoomReceiveGiftBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onShootGift(giftEntity)
    }
}
