/*
 * Wraps a CMD9515 payload as a listener action that hands it unchanged to the listener's
 * onPkCmd9515 callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9515
import core.chat.room.message.ChatMessageManager

class OnPkCmd9515(private val bean: CMD9515) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9515(this.bean)
    }
}
