/*
 * Captures a hug-seat bean, which may be null, and delivers it to onReceiveHugSeatMsg on each
 * listener it is applied to.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean
import core.chat.room.message.ChatMessageManager

class OnReceiveHugSeatMsg(
        private val hugSeatBean: ChatRoom4PlayHugSeatBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReceiveHugSeatMsg(hugSeatBean)
    }
}
