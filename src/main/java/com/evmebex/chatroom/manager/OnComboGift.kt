/*
 * Captures a received gift so it can be handed to each listener's onComboGift callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean
import core.chat.room.message.ChatMessageManager

/**
 * A null gift is passed through as is, with no check here.
 */
class OnComboGift(
        private val giftEntity: ChatRoomReceiveGiftBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onComboGift(giftEntity)
    }
}
