/*
 * Stateless singleton that tells a ChatMessageManager listener the weekly rank was updated.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

internal object UpdateRoomWeekRankCallback: Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onWeekRankUpdated()
    }
}
