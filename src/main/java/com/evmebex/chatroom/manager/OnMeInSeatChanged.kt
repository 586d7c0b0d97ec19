/*
 * Forwards the captured isIn flag to a listener's onMeInSeatChanged callback.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnMeInSeatChanged(
        private val isIn: Boolean
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMeInSeatChanged(isIn)
    }
}
