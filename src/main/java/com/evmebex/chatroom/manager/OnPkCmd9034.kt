/*
 * Wraps a CMD9034 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9034 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9034
import core.chat.room.message.ChatMessageManager

class OnPkCmd9034(private val bean: CMD9034) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9034(this.bean)
    }
}
