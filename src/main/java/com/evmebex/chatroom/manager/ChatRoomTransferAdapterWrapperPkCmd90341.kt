package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9034
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards the captured CMD9034 unchanged; one instance can serve any number of listeners.
 */
class ChatRoomTransferAdapterWrapperPkCmd90341(private val bean: CMD9034) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9034(this.bean)
    }
}
