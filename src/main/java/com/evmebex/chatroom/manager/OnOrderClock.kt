/*
 * Stores an offset and a status, then passes both unchanged to onOrderClock on whichever listener
 * it is applied to.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnOrderClock(private val offset: Long, private val status: Int) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderClock(this.offset, this.status)
    }
}
