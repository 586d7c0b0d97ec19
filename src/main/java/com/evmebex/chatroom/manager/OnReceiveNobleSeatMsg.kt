/*
 * Stateless singleton that calls onReceiveNobleSeatMsg, a callback that takes no payload.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnReceiveNobleSeatMsg : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReceiveNobleSeatMsg()
    }
}
