package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * uid and reason are both Int; their order here must match the listener signature by hand.
 */
class ChatRoomTransferAdapterWrapperOnUserOffline1(private val uid: Int, private val reason: Int) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUserOffline(this.uid, this.reason)
    }
}
