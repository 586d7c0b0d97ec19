/*
 * Wraps a CMD9516 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9516 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9516
import core.chat.room.message.ChatMessageManager

class OnPkCmd9516(private val bean: CMD9516) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9516(this.bean)
    }
}
