/*
 * Forwards a type code and a nullable seat bean to onSeatChanged; the type value is passed through
 * without interpretation.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean
import core.chat.room.message.ChatMessageManager

class OnSeatChanged(
        private val type: Int,
        private val bean: ChatRoomChangeSeatBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onSeatChanged(type, bean)
    }
}
