package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9517
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards CMD9517 to onPkCmd9517 without reading or altering any of its fields.
 */
class ChatRoomTransferAdapterWrapperPkCmd95171(private val bean: CMD9517) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9517(this.bean)
    }
}
