/*
 * Holds a non-null marry-tips bean and passes it to a listener's onMarryTips when applied.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean
import core.chat.room.message.ChatMessageManager

class OnMarryTips(
        private val bean: ChatRoomMarryTipsBean
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMarryTips(bean)
    }
}
