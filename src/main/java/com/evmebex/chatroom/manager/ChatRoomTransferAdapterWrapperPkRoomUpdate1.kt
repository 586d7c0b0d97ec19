package com.evmebex.chatroom.manager

import com.evmebex.android.pk.PKSnapshot
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The snapshot reference is shared, not copied, across all listeners this instance is invoked
 * with.
 */
class ChatRoomTransferAdapterWrapperPkRoomUpdate1(private val snapshot: PKSnapshot) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkRoomUpdate(this.snapshot)
    }
}
