/*
 * Wraps a CMD9517 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9517 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9517
import core.chat.room.message.ChatMessageManager

class OnPkCmd9517(private val bean: CMD9517) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9517(this.bean)
    }
}
