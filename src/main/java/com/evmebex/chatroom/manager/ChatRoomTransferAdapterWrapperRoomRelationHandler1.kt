package com.evmebex.chatroom.manager

import com.evmebex.android.relation.BaseRelationBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * cmd and bean travel together; the listener receives both in this order, unmodified.
 */
class ChatRoomTransferAdapterWrapperRoomRelationHandler1(private val cmd: Int, private val bean: BaseRelationBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRoomRelationHandler(this.cmd, this.bean)
    }
}
