package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Like the end wrapper, captures one ChatRoomPKStartBean and forwards it unchanged to each
 * listener.
 */
class ChatRoomTransferAdapterWrapperPkStart1(private val chatRoomPKStartBean: ChatRoomPKStartBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkStart(this.chatRoomPKStartBean)
    }
}
