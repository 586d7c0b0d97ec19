/*
 * Holds a ChatRoomPKEndBean and, when applied to a ChatMessageManager listener, passes that same
 * bean to its onPkEnd callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean
import core.chat.room.message.ChatMessageManager

class OnPkEnd(private val chatRoomPKEndBean: ChatRoomPKEndBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkEnd(this.chatRoomPKEndBean)
    }
}
