package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9035
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The parameter type is non-null, so a null bean fails at construction, not at dispatch.
 */
class ChatRoomTransferAdapterWrapperPkCmd90351(private val bean: CMD9035) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9035(this.bean)
    }
}
