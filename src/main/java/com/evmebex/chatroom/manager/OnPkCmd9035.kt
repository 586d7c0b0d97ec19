/*
 * Wraps a CMD9035 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9035 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9035
import core.chat.room.message.ChatMessageManager

class OnPkCmd9035(private val bean: CMD9035) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9035(this.bean)
    }
}
