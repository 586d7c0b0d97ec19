package com.evmebex.chatroom.manager

import com.evmebex.android.compare.CMD9515
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The only state is the captured CMD9515; invoking it twice repeats the same listener call.
 */
class ChatRoomTransferAdapterWrapperPkCmd95151(private val bean: CMD9515) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkCmd9515(this.bean)
    }
}
