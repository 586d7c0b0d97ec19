/*
 * Wraps a CMD9520 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9520 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9520
import core.chat.room.message.ChatMessageManager

class OnPkCmd9520(private val bean: CMD9520) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9520(this.bean)
    }
}
