/*
 * Wraps an under-cover prop bean as a function, so a caller can apply it to any ChatMessageManager
 * listener.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean

internal class UpdateUnderCoverPropCallback(
        private val bean: ChatRoomUnderCoverPropBean
): Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUnderCoverPropUpdated(bean)
    }
}
