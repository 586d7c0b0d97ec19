package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * A single object is enough because onPlayStream takes no arguments; nothing differs between
 * calls.
 */
object ChatRoomTransferAdapterWrapperPlayStream1 : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPlayStream()
    }
}
