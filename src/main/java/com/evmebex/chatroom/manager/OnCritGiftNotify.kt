/*
 * Holds a crit notification and forwards it to a listener's onCritGiftNotify whenever invoked.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify
import core.chat.room.message.ChatMessageManager

/**
 * A null notification is forwarded unchanged.
 */
class OnCritGiftNotify(
        private val chatRoomCritNotify: ChatRoomCritNotify?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onCritGiftNotify(chatRoomCritNotify)
    }
}
