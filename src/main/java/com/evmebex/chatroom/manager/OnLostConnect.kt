/*
 * Stateless singleton that calls a listener's onLostConnect; it captures nothing, so one instance
 * is reused.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnLostConnect : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onLostConnect()
    }
}
