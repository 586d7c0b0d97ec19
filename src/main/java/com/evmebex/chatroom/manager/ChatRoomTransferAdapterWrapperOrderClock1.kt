package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * offset stays Long end to end; narrowing it to Int here would truncate large values.
 */
class ChatRoomTransferAdapterWrapperOrderClock1(private val offset: Long, private val status: Int) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderClock(this.offset, this.status)
    }
}
