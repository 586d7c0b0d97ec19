package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Both values are Int, so the type system cannot catch uid and elapsed being swapped.
 */
class ChatRoomTransferAdapterWrapperOnUserJoined1(private val uid: Int, private val elapsed: Int) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUserJoined(this.uid, this.elapsed)
    }
}
