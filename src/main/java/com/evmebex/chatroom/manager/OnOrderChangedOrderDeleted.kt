/*
 * Holds one ChatRoomOrderChanged and, when applied to a ChatMessageManager listener, passes that
 * same bean to its onOrderChangedOrderDeleted callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged
import core.chat.room.message.ChatMessageManager

class OnOrderChangedOrderDeleted(private val bean: ChatRoomOrderChanged) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderChangedOrderDeleted(this.bean)
    }
}
