package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Carries no state, so one object is reused for every refresh dispatch.
 */
object ChatRoomTransferAdapterWrapperRefreshChatRoom1 : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRefreshChatRoom()
    }
}
