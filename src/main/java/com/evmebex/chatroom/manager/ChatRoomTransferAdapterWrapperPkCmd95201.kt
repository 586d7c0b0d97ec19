package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9520
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Nothing new is built per call; the CMD9520 captured at construction goes to each listener.
 */
class ChatRoomTransferAdapterWrapperPkCmd95201(private val bean: CMD9520) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9520(this.bean)
    }
}
