package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The SeatExtDataUpdateBean is handed over whole; this wrapper applies no filtering or
 * transformation.
 */
class ChatRoomTransferAdapterWrapperPkDataUpdated1(private val bean: SeatExtDataUpdateBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkDataUpdated(this.bean)
    }
}
