/*
 * Stateless singleton that triggers a listener's onMahJongDetail with no arguments.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnMahJongDetail : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMahJongDetail()
    }
}
