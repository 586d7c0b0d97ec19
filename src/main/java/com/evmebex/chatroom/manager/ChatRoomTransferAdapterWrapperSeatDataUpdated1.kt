package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The same mutable list goes to every listener; one that edits it changes what later listeners
 * see.
 */
class ChatRoomTransferAdapterWrapperSeatDataUpdated1(private val seatIdsChanged: MutableList<String>) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSeatDataUpdated(this.seatIdsChanged)
    }
}
