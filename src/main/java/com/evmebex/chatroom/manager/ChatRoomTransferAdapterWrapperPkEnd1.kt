package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Captures the end bean once; every listener invoked gets the same ChatRoomPKEndBean reference.
 */
class ChatRoomTransferAdapterWrapperPkEnd1(private val chatRoomPKEndBean: ChatRoomPKEndBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkEnd(this.chatRoomPKEndBean)
    }
}
