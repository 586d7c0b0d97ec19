package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Carries one join-in bean; every listener invoked with this instance observes the same object.
 */
class ChatRoomTransferAdapterWrapperOtherPlatformJoinIn1(private val bean: ChatRoomOtherPlatformJoinIn) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOtherPlatformJoinIn(this.bean)
    }
}
