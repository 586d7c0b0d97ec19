/*
 * Holds a SeatExtDataUpdateBean and, when applied to a ChatMessageManager listener, passes that
 * same bean to its onPkDataUpdated callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean
import core.chat.room.message.ChatMessageManager

class OnPkDataUpdated(private val bean: SeatExtDataUpdateBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkDataUpdated(this.bean)
    }
}
