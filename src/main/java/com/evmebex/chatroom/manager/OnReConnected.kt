/*
 * Stateless singleton that calls a listener's onReConnected with no arguments.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnReConnected : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReConnected()
    }
}
