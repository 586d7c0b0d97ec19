/*
 * Delivers a non-null kick-out message to a listener's onKickOutBlackChatRoom callback, unchanged.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnKickOutBlackChatRoom(
        private val msg: String
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onKickOutBlackChatRoom(msg)
    }
}
