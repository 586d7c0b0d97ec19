/*
 * Forwards a nullable ChatRoomOpenNobility to a listener's onReceiveOpenNobilityMsg without
 * checking it first.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility
import core.chat.room.message.ChatMessageManager

class OnReceiveOpenNobilityMsg(
        private val nobility: ChatRoomOpenNobility?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReceiveOpenNobilityMsg(nobility)
    }
}
