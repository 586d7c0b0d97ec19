package com.evmebex.chatroom.manager

import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards the captured topic bean reference; listeners share that one ChatRoomPersonTopicBean
 * object.
 */
class ChatRoomTransferAdapterWrapperTopicRoom1(private val topicBean: ChatRoomPersonTopicBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onTopicRoom(this.topicBean)
    }
}
