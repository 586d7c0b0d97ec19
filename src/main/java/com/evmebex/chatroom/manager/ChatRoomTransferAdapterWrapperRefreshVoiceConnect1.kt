package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The flag is fixed at construction; a changed reconnect state needs a new instance.
 */
class ChatRoomTransferAdapterWrapperRefreshVoiceConnect1(private val isReconnect: Boolean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRefreshVoiceConnect(this.isReconnect)
    }
}
