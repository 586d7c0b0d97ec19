/*
 * Holds one ChatRoomOtherPlatformJoinIn and, when applied to a ChatMessageManager listener, passes
 * that same bean to its onOtherPlatformJoinIn callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn
import core.chat.room.message.ChatMessageManager

class OnOtherPlatformJoinIn(private val bean: ChatRoomOtherPlatformJoinIn) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onOtherPlatformJoinIn(this.bean)
    }
}
