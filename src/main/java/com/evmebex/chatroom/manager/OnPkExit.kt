/*
 * A single shared object that calls onPkExit on any listener it is applied to.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnPkExit : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkExit()
    }
}
