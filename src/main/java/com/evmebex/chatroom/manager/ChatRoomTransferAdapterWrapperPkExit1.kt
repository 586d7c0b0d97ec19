package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * There is no argument to capture, so one shared object instance serves every call.
 */
object ChatRoomTransferAdapterWrapperPkExit1 : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkExit()
    }
}
