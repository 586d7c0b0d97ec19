/*
 * A single shared object, since it carries no data, that calls onPlayStream on any listener.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnPlayStream : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPlayStream()
    }
}
