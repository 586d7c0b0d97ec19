/*
 * A single shared object, since it carries no data, that calls onRefreshChatRoom on any listener.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnRefreshChatRoom : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRefreshChatRoom()
    }
}
