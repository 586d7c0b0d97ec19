/*
 * Stores a kick-out message and forwards it to onKickOutChatRoom on each invocation.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnKickOutChatRoom(
        private val msg: String
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onKickOutChatRoom(msg)
    }
}
