package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9518
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The captured bean type is CMD9518, and it is passed to onPkCmd9518.
 */
class ChatRoomTransferAdapterWrapperPkCmd95191(private val bean: CMD9518) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9518(this.bean)
    }
}
