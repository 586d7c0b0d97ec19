/*
 * Remembers the isReconnect flag and passes it unchanged to onRefreshVoiceConnect on whichever
 * listener it is applied to.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnRefreshVoiceConnect(private val isReconnect: Boolean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRefreshVoiceConnect(this.isReconnect)
    }
}
