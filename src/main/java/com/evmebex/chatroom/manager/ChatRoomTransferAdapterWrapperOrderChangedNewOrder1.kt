package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The 1 passed to Lambda is the arity and matches invoke's single listener parameter.
 */
class ChatRoomTransferAdapterWrapperOrderChangedNewOrder1(private val bean: ChatRoomOrderChanged) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderChangedNewOrder(this.bean)
    }
}
