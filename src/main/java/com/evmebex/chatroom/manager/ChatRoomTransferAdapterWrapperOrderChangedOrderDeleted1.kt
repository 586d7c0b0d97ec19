package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Takes the same ChatRoomOrderChanged type as the new-order wrapper; only the listener method
 * called differs.
 */
class ChatRoomTransferAdapterWrapperOrderChangedOrderDeleted1(private val bean: ChatRoomOrderChanged) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOrderChangedOrderDeleted(this.bean)
    }
}
