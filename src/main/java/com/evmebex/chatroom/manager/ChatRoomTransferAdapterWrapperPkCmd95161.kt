package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9516
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * All listeners share one CMD9516 reference; changes made by one reach the next.
 */
class ChatRoomTransferAdapterWrapperPkCmd95161(private val bean: CMD9516) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9516(this.bean)
    }
}
