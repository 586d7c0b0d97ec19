/*
 * Passes one MutableList of changed seat ids to onSeatDataUpdated, sharing that same list instance
 * across every call.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnSeatDataUpdated(private val seatIdsChanged: MutableList<String>) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSeatDataUpdated(this.seatIdsChanged)
    }
}
