package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged
import core.chat.room.message.ChatMessageManager

/**
 * Hands the captured order change to each listener's onOrderChangedNewOrder.
 */
class OnOrderChangedNewOrder(private val bean: ChatRoomOrderChanged) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderChangedNewOrder(this.bean)
    }
}
