/*
 * Tells a ChatMessageManager listener the member count changed; it carries no data.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

internal object UpdateRoomMemberCountCallback: Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onMemberCountUpdated()
    }
}
