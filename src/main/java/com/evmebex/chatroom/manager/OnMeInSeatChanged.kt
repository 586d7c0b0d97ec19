package com.evmebex.chatroom.manager

import app.chatroom.message.core.ChatMessageManager

/**
 * The captured flag is read-only, so every invocation passes the same value.
 */
class OnMeInSeatChanged(
        private val isIn: Boolean
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMeInSeatChanged(isIn)
    }
}
