/*
 * Wraps a CMD9518 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9518 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9518
import core.chat.room.message.ChatMessageManager

class OnPkCmd9518(private val bean: CMD9518) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9518(this.bean)
    }
}
