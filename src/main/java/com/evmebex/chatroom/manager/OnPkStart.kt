/*
 * Holds a ChatRoomPKStartBean and, when applied to a ChatMessageManager listener, passes that same
 * bean to its onPkStart callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean
import core.chat.room.message.ChatMessageManager

class OnPkStart(private val chatRoomPKStartBean: ChatRoomPKStartBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkStart(this.chatRoomPKStartBean)
    }
}
