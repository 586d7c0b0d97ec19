/*
 * Stateless singleton that, when applied to a listener, calls its onRankingChanged callback.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

object OnChatRoomRankingChange : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onRankingChanged()
    }
}
