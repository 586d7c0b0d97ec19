/*
 * Holds a ChatRoomPersonTopicBean and, when applied to a ChatMessageManager listener, passes that
 * same bean to its onTopicRoom callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean
import core.chat.room.message.ChatMessageManager

class OnTopicRoom(private val topicBean: ChatRoomPersonTopicBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onTopicRoom(this.topicBean)
    }
}
